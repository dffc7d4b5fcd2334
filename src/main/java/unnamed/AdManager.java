/*
 * Central entry point for ads. A lazily created singleton holds one pool of interstitial units,
 * one pool of rewarded units and a waterfall loader for native units, each built from an ordered
 * list of AdUnit entries in the constructor. Every load and show method first asks PremiumManager
 * and does no work for a subscriber, returning false or null where it has a result, and most also
 * check the AdConfig flag. Native loading is tracked in the state field: loadNative and the loader
 * callbacks move it between idle, loading and loaded, and report to the single registered
 * AdListener. The preload and generic ad methods all route to this native path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.subs.billing.helper.BaseSubsApplication;

import java.util.ArrayList;

public class AdManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADED = 2;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SHOWN = 3;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    public static volatile AdManager instance;
    /**
     * Set by init: the loaders load nothing before the ads are initialised.
     */
    public static boolean enabled;
    /**
     * Only one listener is kept, and setListener replaces it. The native callbacks check it for
     * null before every call.
     */
    public AdListener listener;
    public WaterfallLoader nativeAds;
    public AdPool interstitialAds;
    public AdPool rewardedAds;
    /**
     * Holds one of the STATE_ constants. It is changed by loadNative and its callbacks, and by
     * getState, which can only raise it to loaded.
     */
    public int state = STATE_IDLE;

    public AdManager() {
        // Each list is handed to its pool or loader in the order built here.
        ArrayList<AdUnit> interstitialUnits = new ArrayList<>();
        interstitialUnits.clear();
        interstitialUnits.add(new AdUnit(1, "YOUR_FAN_PLACEMENT_ID_1"));
        interstitialUnits.add(new AdUnit(2, "YOUR_ADMOB_AD_UNIT_ID_1"));
        this.interstitialAds = new AdPool(interstitialUnits);
        ArrayList<AdUnit> rewardedUnits = new ArrayList<>();
        rewardedUnits.clear();
        rewardedUnits.add(new AdUnit(1, "YOUR_FAN_PLACEMENT_ID_2"));
        rewardedUnits.add(new AdUnit(2, "YOUR_ADMOB_AD_UNIT_ID_2"));
        this.rewardedAds = new AdPool(rewardedUnits);
        ArrayList<AdUnit> nativeUnits = new ArrayList<>();
        nativeUnits.clear();
        nativeUnits.add(new AdUnit(2, "YOUR_ADMOB_AD_UNIT_ID_3"));
        this.nativeAds = new WaterfallLoader(nativeUnits);
    }

    private boolean isAdEnabled() {
        // Ads count as enabled only while the isloadad flag of AdConfig.get() is set. The flag is
        // read on every call, not cached.
        return AdConfig.get().isloadad;
    }

    public static AdManager getInstance() {
        // The first check skips the lock once the manager exists. The second check, under the
        // class lock, stops two racing threads from each building a manager.
        if(instance == null) {
            synchronized(AdManager.class) {
                if(instance == null) {
                    instance = new AdManager();
                }
            }
        }

        return instance;
    }

    private boolean isNativeReady() {
        // nativeAds is checked for null before it is asked whether an ad is loaded.
        return this.isAdEnabled() && this.nativeAds != null && this.nativeAds.isLoaded();
    }

    public boolean isInterstitialReady() {
        // Reports only the pool's loaded flag. Unlike the show methods, it checks neither the
        // subscription nor the AdConfig flag.
        return this.interstitialAds.isLoaded();
    }

    public boolean isRewardedReady() {
        return this.rewardedAds.isLoaded();
    }

    public void cancelRewarded() {
        // For a subscriber the cancel call is skipped entirely.
        if(!PremiumManager.getInstance().isSubscribed()) {
            this.rewardedAds.cancel();
        }
    }

    public boolean isLoaded() {
        // Reads the stored state only. Unlike getState, it does not ask the native loader first.
        return STATE_LOADED == this.state;
    }

    public void loadInterstitial(Context context) {
        if(!PremiumManager.getInstance().isSubscribed()) {
            this.interstitialAds.load(context);
        }
    }

    public boolean showInterstitial(Context context, final AdShowCallback callback) {
        // The subscription is checked first, then the AdConfig flag, and either one returns false
        // before the pool is touched. The pool gets the application context, and the caller's
        // callback fires only on completion, not when the ad is shown or closed.
        return PremiumManager.getInstance().isSubscribed()?false:(!this.isAdEnabled()?false:this.interstitialAds.show(context.getApplicationContext(), new AdCallbackAdapter() {
            @Override
            public void onAdClosed(ShownAd ad) {
                super.onAdClosed(ad);
            }

            @Override
            public void onAdComplete(ShownAd ad) {
                super.onAdComplete(ad);
                // callback may be null, which is what the shorter showInterstitial overloads pass.
                if(callback != null) {
                    callback.onAdComplete();
                }

            }

            @Override
            public void onAdShown(ShownAd ad, Object o) {
                super.onAdShown(ad, o);
            }
        }));
    }

    public int getState() {
        // Raises state to loaded when the loader already holds an ad but never lowers it. A loaded
        // state therefore stays until a native callback sets it otherwise.
        if(this.nativeAds.isLoaded()) {
            this.state = STATE_LOADED;
        }

        return this.state;
    }

    public boolean showRewarded(Context context) {
        // Gated the same way as showInterstitial, but no callback is passed to the pool.
        return PremiumManager.getInstance().isSubscribed()?false:(!this.isAdEnabled()?false:this.rewardedAds.show(context.getApplicationContext(), null));
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    private void setState(int state) {
        if(this.state != state) {
            this.state = state;
        }
    }

    public void loadNative(final Context context) {
        if(!PremiumManager.getInstance().isSubscribed()) {
            if(this.isAdEnabled()) {
                // If an ad is already in the loader, this only marks the state loaded and starts
                // no new request.
                if(this.nativeAds.isLoaded()) {
                    this.setState(STATE_LOADED);
                } else if(this.state != STATE_LOADING) {
                    this.setState(STATE_LOADING);
                    this.nativeAds.load(context, new AdLoadCallback() {
                        @Override
                        public void onAdClosed(AdInstance ad) {
                            super.onAdClosed(ad);
                            if(AdManager.this.listener != null) {
                                AdManager.this.listener.onAdDismissed();
                            }

                            // After a dismissal, a non-subscriber at once starts loading the next
                            // native ad with the same context.
                            if(!PremiumManager.getInstance().isSubscribed()) {
                                AdManager.this.loadNative(context);
                            }

                        }

                        @Override
                        public void onAdFailed(AdInstance ad) {
                            super.onAdFailed(ad);
                            // Going back to idle lets the next loadNative start a fresh request
                            // instead of being stopped by the loading guard.
                            AdManager.this.setState(STATE_IDLE);
                            if(AdManager.this.listener != null) {
                                AdManager.this.listener.onAdFailedToLoad();
                            }

                        }

                        @Override
                        public void onAdLoaded(AdInstance ad, Object o) {
                            super.onAdLoaded(ad, o);
                            AdManager.this.setState(STATE_LOADED);
                            if(AdManager.this.listener != null) {
                                AdManager.this.listener.onAdLoaded();
                            }

                        }

                        @Override
                        public void onAdStarted(AdInstance ad) {
                            super.onAdStarted(ad);
                            if(AdManager.this.listener != null) {
                                AdManager.this.listener.onAdStarted();
                            }

                        }
                    });
                }
            }
        }
    }

    public void showNative(Activity activity) {
        if(this.isNativeReady()) {
            this.nativeAds.resume();
        }

    }

    public interface AdShowCallback {
        void onAdComplete();
    }

    public interface AdListener {
        void onAdDismissed();

        void onAdFailedToLoad();

        void onAdLoaded();

        /**
         * A default no-op, so listeners must implement only the other callbacks.
         */
        default void onAdStarted() {
        }

        void onRewarded();
    }

    public void init(Context context) {
        // Only sets the static flag; the context is not used.
        enabled = true;
    }

    public boolean isInitialized() {
        return enabled;
    }

    public void loadInterstitial(Context context, InterstitialLoadListener listener) {
        if(!PremiumManager.getInstance().isSubscribed()) {
            this.interstitialAds.load(context, listener);
        }
    }

    public boolean showInterstitial() {
        // Uses the application singleton as the context, so this can be called without an
        // Activity. No completion callback is attached.
        return this.showInterstitial(BaseSubsApplication.getInstance(), null);
    }

    public boolean showInterstitial(Activity activity) {
        return this.showInterstitial(activity, null);
    }

    public void loadRewarded(Context context) {
        if(!PremiumManager.getInstance().isSubscribed()) {
            // The pool is marked as rewarded on every call, before the load starts.
            this.rewardedAds.rewarded = true;
            this.rewardedAds.load(context);
        }
    }

    /**
     * The preloaded ad is the native one the splash starts loading.
     */
    public boolean isPreloadedAdReady() {
        return this.isNativeReady();
    }

    public void preloadAd(Context context) {
        // Preloading is the native load, so it shares the state machine and its loading guard.
        this.loadNative(context);
    }

    public void showPreloadedAd() {
        // Unlike showNative, which calls resume on the loader, this calls show and also checks the
        // subscription itself.
        if(!PremiumManager.getInstance().isSubscribed() && this.isNativeReady()) {
            this.nativeAds.show();
        }
    }

    public boolean isAdReady() {
        return this.isPreloadedAdReady();
    }

    public void showAd(Activity activity) {
        this.showPreloadedAd();
    }

    /**
     * Loads one ad from a placement; null (and no callback) for a subscriber or with ads off.
     */
    public AdInstance loadAd(Context context, String adId, int adType, AdLoadCallback callback) {
        if(PremiumManager.getInstance().isSubscribed() || !this.isAdEnabled()) {
            return null;
        }
        return new AdInstance(context, adId, callback).load();
    }

    /**
     * Loads one native ad from a source; null (and no event) for a subscriber or with ads off.
     */
    public AdView load(Context context, int provider, String placementId, int sourceType, AdEventHandler handler) {
        if(PremiumManager.getInstance().isSubscribed() || !this.isAdEnabled()) {
            return null;
        }
        return new AdView(new NativeAdWrapper(context, placementId), handler).load();
    }
}
