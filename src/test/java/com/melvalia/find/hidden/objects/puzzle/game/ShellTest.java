/*
 * Robolectric tests for the app shell: the settings screen's sound switch, share and privacy
 * buttons, the game's quit dialog, and the return to the splash. Each test builds activities
 * through Robolectric controllers and moves the paused main looper by hand, so timers and posted
 * work run only when the test idles it. setUp must run before any activity is built: it marks the
 * splash as done, pauses frames, turns ButterKnife's static click debounce back on and lets every
 * sound play. bundledPicture waits for the picture catalogue, and game() starts GameActivity from
 * the intent its own start method produced; the tests then read the game's private fields by
 * reflection.
 */
package com.melvalia.find.hidden.objects.puzzle.game;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.PictureRepository;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell: settings, share, privacy page, the game's quit dialog and the splash guard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {
    @Before
    public void setUp() {
        ((App) RuntimeEnvironment.getApplication()).splashDone = true;
        // With frames paused, choreographer callbacks run only as the test moves the looper clock.
        ShadowChoreographer.setPaused(true);
        // ButterKnife's click debounce is one static flag, which a test run may have left off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The host plays any sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Starts the catalogue load, then polls up to 100 times. Each round moves the main looper 50
     * ms and sleeps 20 ms of real time, so both posted work and any work off the main thread can
     * finish. At most this is 5 s of looper time and about 2 s of real sleep. It returns the first
     * party picture flagged isAssets, and fails the test if there is none.
     */
    private static PictureMetaModel bundledPicture() {
        PictureRepository.getInstance().loadResources();
        for (int i = 0; i < 100 && PictureRepository.getInstance().getResourceModel() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // If the catalogue never loaded, getResourceModel is still null here and this loop throws
        // a NullPointerException instead of the assertion below.
        for (PictureMetaModel meta : PictureRepository.getInstance().getResourceModel().party) {
            if (meta.isAssets) return meta;
        }
        throw new AssertionError("no bundled picture");
    }

    /**
     * Runs the main looper second by second, so that each tick can post the next.
     */
    private static void seconds(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * GameActivity.start only records its intent on the application shadow. Taking that intent
     * back and building from it gives the activity exactly the extras start puts in, and setup
     * runs it through to resumed.
     */
    private static ActivityController<GameActivity> game(PictureMetaModel meta) {
        GameActivity.start(RuntimeEnvironment.getApplication(), meta);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    /**
     * The switch starts checked because the stored default is true. One click stores false under
     * switch_sound, and a game opened then has no background player. Checking the switch again
     * makes the next game create one, so the game reads the setting each time it is created.
     */
    @Test
    public void soundSwitchIsStoredAndObeyedByTheGame() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.mSwitch.isChecked());
        settings.findViewById(R.id.sound_btn).performClick();
        assertFalse(PreferenceStore.getInstance().getBoolean("switch_sound", true));

        PictureMetaModel meta = bundledPicture();
        assertNull(ReflectionHelpers.getField(game(meta).get(), "bgmPlayer"));

        settings.mSwitch.setChecked(true);
        assertNotNull(ReflectionHelpers.getField(game(meta).get(), "bgmPlayer"));
    }

    @Test
    public void shareSendsTheTextThroughAChooser() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which must be plain text and carry the package
        // name in its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));
    }

    @Test
    public void privacyOpensTheWebPageWithItsUrlAndTitle() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.privacy_btn).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The privacy intent is fed into a real WebActivity so that both the title it shows and
        // the URL its WebView was told to load can be checked.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Privacy Policy", ((TextView) web.findViewById(R.id.title_view)).getText().toString());
        assertEquals(WebActivity.PRIVACY_URL, shadowOf(web.mWebView).getLastLoadedUrl());
    }

    @Test
    public void quitDialogLeavesWithoutRecordOrRestartsTheClock() {
        PictureMetaModel meta = bundledPicture();
        ActivityController<GameActivity> controller = game(meta);
        GameActivity game = controller.get();
        // Baseline of the game's countdown, read by reflection.
        int before = ReflectionHelpers.getField(game, "remainingTime");

        // Back opens the quit dialog and holds the clock: five seconds later remainingTime is
        // unchanged.
        game.onBackPressed();
        seconds(5);
        assertEquals(before, (int) ReflectionHelpers.getField(game, "remainingTime"));
        // Left and back with the dialog open, then on with the game: the clock runs once.
        controller.pause().resume();
        DialogFragment dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("QuiteAlertDialog");
        // The positive button resumes play. Three seconds later the count must be exactly before -
        // 3, for example 90 to 87. A second timer started by the pause and resume would take it
        // lower.
        dialog.getDialog().findViewById(R.id.positive_btn).performClick();
        seconds(3);
        assertEquals(before - 3, (int) ReflectionHelpers.getField(game, "remainingTime"));
        assertFalse(game.isFinishing());

        game.onBackPressed();
        // Idling runs the fragment transaction, so the new dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("QuiteAlertDialog");
        // The negative button quits: the game finishes, the picture's record count stays 0 and no
        // further screen is started.
        dialog.getDialog().findViewById(R.id.negative_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertEquals(0, PictureRepository.getInstance().getRecord(meta.getCategory(), meta.getId()).getCurrentCount());
        assertNull(shadowOf(game).getNextStartedActivity());

        // Destroyed with the dialog open, as on a turn of the screen, the game goes quietly.
        controller = game(meta);
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // This part has no assertion: it passes if destroying the game with the dialog up throws
        // nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOpenedBeforeTheSplashReturnsToIt() {
        ((App) RuntimeEnvironment.getApplication()).splashDone = false;
        // With splashDone false, MainActivity finishes itself as soon as it is set up and starts
        // SplashActivity instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
