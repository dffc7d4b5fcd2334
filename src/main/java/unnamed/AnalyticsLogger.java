package unnamed;

import android.os.Bundle;

import com.facebook.appevents.Iu4e28iL;
import com.subs.billing.helper.BaseSubsApplication;

/**
 * Hands each event to the analytics event logger.
 */
public class AnalyticsLogger implements EventReporter.EventLogger {

    @Override
    public void log(String eventName, Bundle bundle) {
        Iu4e28iL.I丨L(BaseSubsApplication.getInstance()).IL1Iii(eventName, bundle);
    }

    /**
     * An event without a name is logged with its parameters only.
     */
    @Override
    public void log(Bundle bundle) {
        log(null, bundle);
    }
}
