/*
 * Sends each event to the Facebook app events logger, using the running application as its
 * context.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.subs.billing.helper.BaseSubsApplication;

/**
 * Hands each event to the analytics event logger.
 */
public class AnalyticsLogger implements EventReporter.EventLogger {

    @Override
    public void log(String eventName, Bundle bundle) {
        // A new logger is made for every event from the application instance, so the application
        // must already have been created.
        AppEventsLogger.newLogger(BaseSubsApplication.getInstance()).logEvent(eventName, bundle);
    }

    /**
     * An event without a name is logged with its parameters only.
     */
    @Override
    public void log(Bundle bundle) {
        log(null, bundle);
    }
}
