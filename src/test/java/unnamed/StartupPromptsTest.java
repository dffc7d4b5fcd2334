/*
 * Starts MainActivity under Robolectric with a blank ConfigBean and the picture resources loaded,
 * then checks what the home screen opens on start. A config uv of 200 brings up UpdateDialog,
 * while the blank config leads to the FiveStarsActivity rating screen. The tests also check where
 * each screen's buttons lead. Each test sets its config fields before startHome, because the home
 * screen acts on them as it starts. The first test reads the shipped config in place of the blank
 * one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.cyrilix.us.five.stars.FiveStarsActivity;
import com.melvalia.find.hidden.objects.puzzle.game.App;
import com.melvalia.find.hidden.objects.puzzle.game.MainActivity;
import com.melvalia.find.hidden.objects.puzzle.game.R;
import com.melvalia.find.hidden.objects.puzzle.game.models.ConfigBean;
import com.melvalia.find.hidden.objects.puzzle.game.utils.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's startup prompts: the update dialog and the rating screen, with their store
 * links.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {

    @Before
    public void setUp() throws Exception {
        // A blank ConfigBean replaces any loaded config, so each test sets only the fields it
        // needs.
        AdConfig.config = new ConfigBean();
        ((App) RuntimeEnvironment.getApplication()).splashDone = true;
        PictureRepository.getInstance().loadResources();
        // Polls up to 200 times at 20 ms, about 4 seconds, for the resource model. The loop stops
        // early once the model is set and falls through without failing if it never is. The main
        // looper is then idled to run anything that was posted.
        for (int i = 0; i < 200 && PictureRepository.getInstance().getResourceModel() == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity startHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued fragment transactions, so the dialog fragment can be found by its tag
        // straight after.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shippedConfigKeepsDefaultsForLeftOutFields() {
        // The shipped config is expected to leave these four fields unset, so their defaults
        // apply: the app id, its version code, 5 and the country list.
        AdConfig.initialize();
        ConfigBean config = AdConfig.getConfig();
        assertEquals(AppConfig.APPLICATION_ID, config.packagename);
        assertEquals(AppConfig.VERSION_CODE, config.uv);
        assertEquals(5, config.closetime);
        assertEquals("us-ca-uk-au-jp-dk-se-fr-de-at-ch-nz-no-kr-tw", config.subcountry);
    }

    @Test
    public void newerVersionShowsUpdateDialogWhoseButtonOpensStore() {
        AdConfig.getConfig().uv = 200;
        AdConfig.getConfig().packagename = "com.example.game";
        MainActivity activity = startHome();
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(View.VISIBLE, dialog.laterTv.getVisibility());
        assertTrue(dialog.isCancelable());

        // The OK button is expected to open the store page for the config's packagename, not for
        // the app's own package.
        dialog.getDialog().findViewById(R.id.ok_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.game", store.getDataString());
    }

    @Test
    public void forcedUpdateHasNoLaterButtonAndCannotBeCancelled() {
        AdConfig.getConfig().uv = 200;
        AdConfig.getConfig().isforce = true;
        MainActivity activity = startHome();
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertEquals(View.GONE, dialog.laterTv.getVisibility());
        assertFalse(dialog.isCancelable());
        // Back is pressed and the looper idled; a cancelable dialog would close here, but this one
        // must still be showing.
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
    }

    private FiveStarsActivity openRating() {
        startHome();
        // With no update pending, the first activity the home screen starts is expected to be the
        // rating screen, and its intent is reused to build it.
        Intent intent = nextStarted();
        assertEquals(FiveStarsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FiveStarsActivity.class, intent).setup().get();
    }

    @Test
    public void lowRatingClosesWithToast() {
        FiveStarsActivity rating = openRating();
        rating.onRatingButton1to3Clicked(null);
        assertEquals("Thanks for your suggest!", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void highRatingOpensStoreAndStopsAskingAgain() {
        FiveStarsActivity rating = openRating();
        rating.onRatingButton4to5Clicked(null);
        Intent store = nextStarted();
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                store.getDataString());
        assertTrue(rating.isFinishing());
        // goto_store in the default preferences is what the second startHome below relies on to
        // start nothing.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(rating).getBoolean("goto_store", false));

        startHome();
        assertNull(nextStarted());
    }
}
