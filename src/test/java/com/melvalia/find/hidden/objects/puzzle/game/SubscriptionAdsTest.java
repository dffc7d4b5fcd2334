/*
 * Robolectric tests for the subscription, the splash's choice of first screen, and the ad layer.
 * Billing, premium, ad manager, ad config and BaseActivity.LIVE are all static, so reset() clears
 * them before and after every test, and setUp then builds a new BillingManager and PremiumManager.
 * BillingClient.reportPurchaseForTest decides which purchase the billing layer sees: with null it
 * reports none, and a purchase flow ends as user-canceled. Pages open through start(), which sets
 * the "from" extra, and ButterKnife-bound views are clicked through click(). Ad tests register
 * recordAdEvents before init so that the event order can be compared as a string.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvalia.find.hidden.objects.puzzle.game.models.BookModel;
import com.melvalia.find.hidden.objects.puzzle.game.models.ConfigBean;
import com.melvalia.find.hidden.objects.puzzle.game.models.ModelPlayType;
import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;
import com.melvalia.find.hidden.objects.puzzle.game.vip.VipActivity;
import com.melvalia.find.hidden.objects.puzzle.game.vip.VipNewActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AdConfig;
import unnamed.AdInstance;
import unnamed.AdManager;
import unnamed.AdSource;
import unnamed.AdUnit;
import unnamed.BillingClient;
import unnamed.BillingManager;
import unnamed.InterstitialLoadListener;
import unnamed.NativeAdWrapper;
import unnamed.PictureRepository;
import unnamed.PreferenceStore;
import unnamed.PremiumManager;
import unnamed.Purchase;
import unnamed.SequentialLoader;
import unnamed.SkuDetailsCallback;
import unnamed.WaterfallLoader;

/**
 * The subscription through the billing stand-in (unpaid unless a test makes it report a purchase),
 * the splash's choice between home and a VIP page, and the ads through the ad stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionAdsTest {
    /**
     * Purchase JSON for the year product with purchaseState 1. Tests report it with an empty
     * signature, sign it, or change its token after signing.
     */
    private static final String YEAR_PURCHASE_JSON = "{\"productId\":\"year\",\"purchaseToken\":\"token-1\",\"purchaseState\":1}";

    private App app;
    /**
     * Saved in setUp so that tearDown can put the default locale and the frame pause back for
     * tests that run later.
     */
    private Locale locale;
    private boolean framesPaused;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        app.splashDone = true;
        locale = Locale.getDefault();
        // Frames run only as the test moves the clock: the VIP pages' arrow bounces for ever.
        framesPaused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        // Reset runs before the init calls below, so the managers they build are new and not left
        // over from an earlier test.
        reset();
        // ButterKnife's click debounce is static; a click an earlier test left unfinished blocks it.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        BillingManager.init(app);
        PremiumManager.init();
        // With sound off, games create no background player. The Guide flag is stored as true
        // before any game opens.
        PreferenceStore.getInstance().putBoolean("switch_sound", false);
        PreferenceStore.getInstance().putBoolean("Guide", true);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        ShadowChoreographer.setPaused(framesPaused);
        // Cleared again, so that a purchase reported in one test cannot reach the next.
        reset();
    }

    /**
     * Nulling each static instance makes the next getInstance or init build a new one.
     * AdManager.enabled is set to false and the config is replaced with an empty ConfigBean, which
     * returns ads and settings to their defaults. The static BaseActivity.LIVE collection is
     * emptied.
     */
    private static void reset() {
        BillingClient.reportPurchaseForTest(null);
        BillingManager.INSTANCE = null;
        PremiumManager.instance = null;
        AdManager.instance = null;
        AdManager.enabled = false;
        AdConfig.config = new ConfigBean();
        BaseActivity.LIVE.clear();
    }

    /**
     * Clicks a ButterKnife-bound view once the page is drawn: its (static) debounce turns clicks
     * back on from the view's post, which runs only on an attached view.
     */
    private static void click(Activity page, int id) {
        // The first 100 ms lets the debounce's post run on the now attached view. The second lets
        // any work the click posted run before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends Activity> T start(Class<T> type, String from) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("from", from)).setup().get();
    }

    /**
     * Loads the catalogue through PicturesTest and opens the first party picture. The 100 ms idle
     * lets the game's posted setup finish before tests read its views. The purchase test treats
     * party.get(1) as the locked picture.
     */
    private GameActivity startGame() throws Exception {
        PicturesTest.loadCatalogue();
        PictureMetaModel picture = PictureRepository.getInstance().getResourceModel().party.get(0);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent(app, GameActivity.class)
                .putExtra("PictureMetaModel", picture)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return game;
    }

    /** Sets AdManager's listener to one that writes down what it hears. */
    private static List<String> recordAdEvents() {
        // Only dismissed, started and rewarded are written down, as closed, shown and rewarded.
        // Load events are ignored, so the list holds only what was put on screen.
        final List<String> events = new ArrayList<>();
        AdManager.getInstance().setListener(new AdManager.AdListener() {
            public void onAdDismissed() {
                events.add("closed");
            }

            public void onAdFailedToLoad() {
            }

            public void onAdLoaded() {
            }

            public void onAdStarted() {
                events.add("shown");
            }

            public void onRewarded() {
                events.add("rewarded");
            }
        });
        return events;
    }

    /** Runs the splash until it opens the next screen, and returns that screen's intent. */
    private Intent splashTarget() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash has read the config; its page style is fixed here instead of drawn at random.
        AdConfig.get().substyle = VipNewActivity.AB_TEST_GROUP;
        // Up to 100 rounds, each moving the looper 500 ms and sleeping 20 ms of real time. That is
        // at most 50 s of looper time for the splash's config read and delays before the test
        // gives up.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("the splash opened nothing");
    }

    @Test
    public void continueOnAVipPageRunsThePurchaseFlowAndLeavesTheAppUnpaid() {
        final List<Integer> results = new ArrayList<>();
        final SkuDetailsCallback premium = PremiumManager.getInstance();
        // The callback records each result code and passes it on to PremiumManager, so the test
        // sees exactly one result for each finished flow.
        BillingManager.getInstance().setCallback((result, purchases) -> {
            results.add(result.getFormat());
            premium.onPurchases(result, purchases);
        });
        VipNewActivity page = start(VipNewActivity.class, VipActivity.ORIGIN_MAIN);

        click(page, R.id.continue_to_subscribe_tv);

        // The year product's details were fetched before the flow was launched.
        assertEquals("year", BillingManager.getInstance().skuDetails.get(0).getSku());
        // The flow ran and ended without payment (user canceled).
        assertEquals(1, results.size());
        assertEquals(BillingClient.USER_CANCELED, (int) results.get(0));
        assertFalse(BillingManager.getInstance().isSubscribed());
        // A canceled purchase leaves the VIP page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void aReportedPurchaseSubscribesUnlocksRemovesAdsAndClosesThePage() throws Exception {
        GameActivity game = startGame();
        PictureMetaModel locked = PictureRepository.getInstance().getResourceModel().party.get(1);
        // Marks the second picture as locked so that the purchase's unlocking can be observed.
        locked.isValidate = false;
        // A game, the home screen and a VIP page are all alive at once, so one purchase must reach
        // each of them.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        VipActivity page = start(VipActivity.class, VipActivity.ORIGIN_LOCK);
        assertFalse(locked.isValidate());
        assertEquals(View.VISIBLE, game.mHintsAdIv.getVisibility());
        assertEquals(View.VISIBLE, main.mVipBtn.getVisibility());

        // From here on the billing layer reports the year purchase. Its empty signature passes
        // because no public key has been set.
        BillingClient.reportPurchaseForTest(new Purchase(YEAR_PURCHASE_JSON, ""));
        click(page, R.id.buy_btn);

        assertTrue(PremiumManager.getInstance().isSubscribed());
        assertTrue(BillingManager.getInstance().readSubscribedPref());
        assertTrue(locked.isValidate());
        assertTrue(game.hasRemovedAds());
        assertEquals(View.GONE, game.mHintsAdIv.getVisibility());
        assertTrue(page.isFinishing());
        // Home refreshes its VIP button only on resume, so it is paused and resumed before the
        // check.
        home.pause().resume();
        assertEquals(View.GONE, main.mVipBtn.getVisibility());
    }

    @Test
    public void aTamperedPurchaseIsRefusedWhenAPublicKeyIsSet() throws Exception {
        // A fresh RSA key pair. Its public half, Base64-encoded without line breaks, becomes
        // BillingManager's key for checking signatures.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        BillingManager.getInstance().setPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(YEAR_PURCHASE_JSON.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // Changing the token after signing breaks the SHA1withRSA match, so this refresh must not
        // subscribe.
        BillingClient.reportPurchaseForTest(new Purchase(YEAR_PURCHASE_JSON.replace("token-1", "token-2"), signature));
        BillingManager.getInstance().refreshPurchases(null);
        assertFalse(BillingManager.getInstance().isSubscribed());

        // The unchanged JSON matches its signature, so the same refresh now subscribes.
        BillingClient.reportPurchaseForTest(new Purchase(YEAR_PURCHASE_JSON, signature));
        BillingManager.getInstance().refreshPurchases(null);
        assertTrue(BillingManager.getInstance().isSubscribed());
    }

    @Test
    public void theSplashOpensAVipPageInABlockedCountryAndHomeElsewhere() throws Exception {
        // Under the France locale the splash must route to VipNewActivity and pass ORIGIN_SPLASH
        // as "from".
        Locale.setDefault(Locale.FRANCE);
        Intent vip = splashTarget();
        assertEquals(VipNewActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(VipActivity.ORIGIN_SPLASH, vip.getStringExtra("from"));
        // That page's close appears after the configured delay, back does nothing, close goes home.
        VipNewActivity page = Robolectric.buildActivity(VipNewActivity.class, vip).setup().get();
        assertEquals(View.GONE, page.mCloseBtn.getVisibility());
        // Moving the clock by exactly the configured closetime, in seconds, is enough to make
        // close appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdConfig.get().closetime));
        assertEquals(View.VISIBLE, page.mCloseBtn.getVisibility());
        // Back is ignored on a page opened from the splash, so close is the only way out.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        click(page, R.id.close_btn);
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Under the Brazil locale the same splash run goes straight to home. splashTarget sets
        // substyle again on each run.
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals(MainActivity.class.getName(), splashTarget().getComponent().getClassName());
    }

    @Test
    public void aRewardedAdGivesTheHintAfterItCloses() throws Exception {
        AdManager.getInstance().init(app);
        GameActivity game = startGame();
        // Nothing has been loaded before the first tap on the hint button.
        assertFalse(AdManager.getInstance().isRewardedReady());

        // With no rewarded ad ready, the first tap shows the toast and starts a load, which is
        // ready at once here. That tap gives no hint, so the mask stays hidden.
        game.mHintBtnIv.performClick();
        assertEquals("No available ads, try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(AdManager.getInstance().isRewardedReady());
        assertEquals(View.GONE, game.mFindMaskView.getVisibility());

        // An interstitial that closes without a reward gives no hint.
        AdManager.getInstance().loadInterstitial(game, new InterstitialLoadListener());
        assertTrue(AdManager.getInstance().showInterstitial());
        assertEquals(View.GONE, game.mFindMaskView.getVisibility());

        // The second tap plays the ready rewarded ad, and the hint mask is visible once it has
        // closed.
        game.mHintBtnIv.performClick();
        assertEquals(View.VISIBLE, game.mFindMaskView.getVisibility());
    }

    @Test
    public void thePreloadedAdLoadsAgainAfterItClosesAndShowsOnEachLeave() throws Exception {
        List<String> events = recordAdEvents();
        AdManager.getInstance().init(app);
        AdManager.getInstance().preloadAd(app);
        AdManager.getInstance().loadInterstitial(app, new InterstitialLoadListener());
        // The interstitial loaded at the start, kept so it can be compared after both lists have
        // closed.
        AdInstance interstitial = AdManager.getInstance().interstitialAds.current;
        PicturesTest.loadCatalogue();
        // A family book over the party pictures gives PictureListActivity something to show.
        BookModel book = new BookModel(ModelPlayType.ModelPlayFamily);
        book.setDataArray(PictureRepository.getInstance().getResourceModel().party);
        // Each back click must show the preloaded ad and close it. A second shown/closed pair
        // means the ad was loaded again between the two leaves.
        for (int leave = 0; leave < 2; leave++) {
            ActivityController<PictureListActivity> list = Robolectric.buildActivity(PictureListActivity.class,
                    new Intent(app, PictureListActivity.class).putExtra("bookModel", book)).setup();
            click(list.get(), R.id.back_btn);
            assertTrue(list.get().isFinishing());
            // Each list is destroyed before the next one is built, so only one is alive at a time.
            list.pause().stop().destroy();
        }
        assertEquals("[shown, closed, shown, closed]", events.toString());
        assertTrue(AdManager.getInstance().isPreloadedAdReady());
        // Never the interstitial: it is still the one loaded at the start.
        assertSame(interstitial, AdManager.getInstance().interstitialAds.current);
    }

    @Test
    public void withAdsOffInTheConfigTheHintComesAtOnce() throws Exception {
        AdManager.getInstance().init(app);
        // Set after init but before the game opens, so the game starts with ads switched off and
        // hides its ad badge.
        AdConfig.get().isloadad = false;
        GameActivity game = startGame();
        assertEquals(View.GONE, game.mHintsAdIv.getVisibility());

        // The hint comes with no ad, and no rewarded load is started.
        game.mHintBtnIv.performClick();
        assertEquals(View.VISIBLE, game.mFindMaskView.getVisibility());
        assertFalse(AdManager.getInstance().isRewardedReady());
    }

    @Test
    public void noInterstitialLoadsOrShowsForASubscriber() throws Exception {
        List<String> events = recordAdEvents();
        AdManager.getInstance().init(app);
        AdManager.getInstance().loadInterstitial(app, new InterstitialLoadListener());
        // An interstitial is loaded and ready before the subscription.
        assertTrue(AdManager.getInstance().isInterstitialReady());

        BillingClient.reportPurchaseForTest(new Purchase(YEAR_PURCHASE_JSON, ""));
        BillingManager.getInstance().refreshPurchases(null);
        // Once subscribed, the ready ad is refused. Cancel then drops it, and a new load must not
        // fill while subscribed.
        assertFalse(AdManager.getInstance().showInterstitial());
        AdManager.getInstance().interstitialAds.cancel();
        AdManager.getInstance().loadInterstitial(app, new InterstitialLoadListener());
        assertFalse(AdManager.getInstance().isInterstitialReady());
        // No shown or closed events at all during the subscription.
        assertTrue(events.isEmpty());

        // Reporting no purchase ends the subscription, so loading and showing work again. Current
        // is still set after that ad closes.
        BillingClient.reportPurchaseForTest(null);
        BillingManager.getInstance().refreshPurchases(null);
        AdManager.getInstance().loadInterstitial(app, new InterstitialLoadListener());
        assertTrue(AdManager.getInstance().showInterstitial());
        assertEquals("[shown, closed]", events.toString());
        assertNotNull(AdManager.getInstance().interstitialAds.current);
    }

    @Test
    public void theAdLoadersTryTheirSourcesInOrderAndMoveOnWhenOneFails() {
        AdManager.getInstance().init(app);
        // The stand-in has no fill for an empty placement id.
        WaterfallLoader waterfall = new WaterfallLoader(Arrays.asList(new AdUnit(1, ""), new AdUnit(2, "unit-2")));
        waterfall.load(app, null);
        assertTrue(waterfall.isLoaded());
        // Index 1 means the empty-id unit failed and the loader moved on to the second unit, which
        // filled.
        assertEquals(1, waterfall.index);

        SequentialLoader natives = new SequentialLoader(Arrays.asList(new AdSource(1, ""), new AdSource(1, "native-2")), 0);
        natives.start(app, null);
        // getResult gives the ad from the source that filled, here the second one.
        NativeAdWrapper nativeAd = (NativeAdWrapper) natives.getResult();
        assertEquals("native-2", nativeAd.getName());
        assertTrue(nativeAd.isValid());
        // Shown twice in the same layout, the ad leaves one icon and one media view.
        FrameLayout layout = new FrameLayout(app);
        // createView fills these two container ids inside the given layout.
        for (int id : new int[] {R.id.ad_icon_container, R.id.ad_cover_container}) {
            FrameLayout container = new FrameLayout(app);
            container.setId(id);
            layout.addView(container);
        }
        // The second call must replace the views from the first rather than add to them.
        nativeAd.createView(layout, 1);
        nativeAd.createView(layout, 1);
        assertEquals(1, ((ViewGroup) layout.findViewById(R.id.ad_icon_container)).getChildCount());
        assertEquals(1, ((ViewGroup) layout.findViewById(R.id.ad_cover_container)).getChildCount());

        // The native ad counts as loaded only once a source has filled it.
        AdManager.getInstance().nativeAds = new WaterfallLoader(Arrays.asList(new AdUnit(2, "")));
        AdManager.getInstance().loadNative(app);
        assertFalse(AdManager.getInstance().isLoaded());
        AdManager.getInstance().nativeAds = new WaterfallLoader(Arrays.asList(new AdUnit(2, "unit-3")));
        AdManager.getInstance().loadNative(app);
        assertTrue(AdManager.getInstance().isLoaded());
    }
}
