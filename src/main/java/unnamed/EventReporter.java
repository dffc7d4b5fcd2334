/*
 * Sends named analytics events with Bundle parameters through one static EventLogger. Each log
 * method first calls ensureInit, which creates a CompositeLogger on first use, then fills a Bundle
 * with string values and logs it. CompositeLogger forwards every call to an AnalyticsLogger and
 * then to a DebugLogger.
 */
package unnamed;

import android.os.Bundle;

import com.melvalia.find.hidden.objects.puzzle.game.models.PictureMetaModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventReporter {
    /**
     * Null until the first ensureInit call; ensureInit never replaces a logger that is already
     * set, so one assigned before the first event is used instead of the composite.
     */
    public static EventLogger logger;

    public static class CompositeLogger implements EventLogger {
        public EventLogger first;
        public EventLogger second;

        /**
         * Both loggers are created here, so each CompositeLogger owns its own pair.
         */
        public CompositeLogger() {
            this.first = new AnalyticsLogger();
            this.second = new DebugLogger();
        }

        @Override
        public void log(String eventName, Bundle bundle) {
            first.log(eventName, bundle);
            second.log(eventName, bundle);
        }

        @Override
        public void log(Bundle bundle) {
            first.log(bundle);
            second.log(bundle);
        }
    }

    public static void ensureInit() {
        if (logger == null) {
            logger = new CompositeLogger();
        }
    }

    public interface EventLogger {
        void log(String eventName, Bundle bundle);
        void log(Bundle bundle);
    }

    public static void logEnterSplash() {
        ensureInit();
        logger.log("enter_splash", new Bundle());
    }

    public static void logJumpMain() {
        ensureInit();
        logger.log("jumpmain", new Bundle());
    }

    public static void logWatchAd() {
        ensureInit();
        logger.log("watch_ad", new Bundle());
    }

    public static void logAction(String from, String eventName, String action) {
        ensureInit();
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("from", from);
        logger.log(eventName, bundle);
    }

    public static void logSeries(String seriesName) {
        ensureInit();
        Bundle bundle = new Bundle();
        bundle.putString("series_name", seriesName);
        logger.log("series", bundle);
    }

    public static void logSubscribePage(String from, String subscribePage, int closeTime) {
        ensureInit();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("subscribepage", subscribePage);
        // The close delay in seconds is stored as a string under the key "closeTime".
        bundle.putString("closeTime",
                String.valueOf(closeTime));
        // Sent through the single-argument overload, so no event name accompanies this bundle.
        logger.log(bundle);
    }

    public static void logGuanka(String category, String title, int stars) {
        ensureInit();
        Bundle bundle = new Bundle();
        // Joins the three parts with underscores: category animals, title cat and 3 stars give
        // animals_cat_3.
        bundle.putString("name", category + "_" + title + "_" + stars);
        logger.log("guanka", bundle);
    }

    public static void logBroadcastRefer(String refer) {
        ensureInit();
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        logger.log("broadcast_refer", bundle);
    }

    public static void logCrash(String msg, PictureMetaModel model, String svgId) {
        ensureInit();
        Bundle bundle = new Bundle();
        bundle.putString("crash_msg", msg);
        bundle.putString("game_svg_id", svgId);
        // model must not be null, since its category and id are read; the id is stored as a
        // string.
        bundle.putString("game_category", model.getCategory());
        bundle.putString("game_id", String.valueOf(model.getId()));
        logger.log("event_log_crash", bundle);
    }

    public static void logReferApi(String status) {
        ensureInit();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        logger.log("refer_api", bundle);
    }

    public static void logReferOk(String result, long clickTime, long beginTime) {
        ensureInit();
        Bundle bundle = new Bundle();
        // Times are formatted with the device's default locale and time zone, with dashes between
        // every field.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        bundle.putString("refer", result);
        // clickTime and beginTime are taken as seconds and multiplied by 1000 to get the
        // milliseconds Date expects; the product is computed as a long.
        bundle.putString("refer_click_time", format.format(new Date(1000 * clickTime)));
        bundle.putString("install_begin_time", format.format(new Date(1000 * beginTime)));
        logger.log("refer_ok", bundle);
    }
}
