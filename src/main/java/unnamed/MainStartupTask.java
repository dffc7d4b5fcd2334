/*
 * Picks at most one prompt when the home screen starts: the update dialog wins, and the rating
 * screen is tried only when no update is due. Each rating-screen event is logged through
 * EventReporter under main and rating.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.cyrilix.us.five.stars.FiveStarsActivity;
import com.melvalia.find.hidden.objects.puzzle.game.MainActivity;
import com.melvalia.find.hidden.objects.puzzle.game.models.ConfigBean;
import com.melvalia.find.hidden.objects.puzzle.game.utils.UpdateDialog;

/**
 * Startup prompts of the home screen: the update dialog when the config names a newer version,
 * else the rating screen while rating is on and the user has not gone to the store.
 */
public class MainStartupTask {

    public static void run(MainActivity activity) {
        ConfigBean config = AdConfig.getConfig();
        // A newer code in the config wins: uv 12 with VERSION_CODE 10 shows the dialog and skips
        // rating, even if israte is set.
        if (config.uv > AppConfig.VERSION_CODE) {
            new UpdateDialog().showDialog(activity.getSupportFragmentManager());
        } else if (config.israte && !PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("goto_store", false)) {
            FiveStarsActivity.launch(activity, null, null, new RatingEvents());
        }
    }

    /**
     * Logs each rating screen event; the screen itself opens the store.
     */
    public static class RatingEvents implements RatingListener {
        private static void log(String action) {
            // The event name becomes the third argument, for example rate_4_5 for a four- or
            // five-star rating.
            EventReporter.logAction("main", "rating", action);
        }

        @Override
        public void onShown() {
            log("show");
        }

        @Override
        public void onDismissClicked() {
            log("dismiss");
        }

        @Override
        public void onRateClicked() {
            log("rate");
        }

        @Override
        public void onRated1to3() {
            log("rate_1_3");
        }

        @Override
        public void onRated4to5() {
            log("rate_4_5");
        }

        @Override
        public void onCancelClicked() {
            log("cancel");
        }
    }
}
