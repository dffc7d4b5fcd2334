/*
 * Drives the referrer receiver, the event reporter and the shake detector under Robolectric, then
 * inspects what reached AppEventsLogger's events list and the log lines under DebugLogger.TAG.
 * setUp empties the shared static lists and the reporter's logger before each test, because every
 * test reads them by index or by count. The referrer is checked end to end through a real
 * broadcast to the app's package. A second receiver is registered for the same action to show that
 * the intent is passed on unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.melvalia.find.hidden.objects.puzzle.game.SplashActivity;
import com.melvalia.find.hidden.objects.puzzle.game.utils.referrer.RefReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The install referrer broadcast, the event loggers and the shake detector.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferrerEventsTest {
    /** Another receiver of the referrer action in the app; keeps what it is handed. */
    public static class OtherReferrerReceiver extends BroadcastReceiver {
        /**
         * Static so the test can read what the instance the framework creates was handed; setUp
         * clears it before each test.
         */
        static final List<Intent> received = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    }

    @Before
    public void setUp() {
        AppEventsLogger.events.clear();
        OtherReferrerReceiver.received.clear();
        // Cleared along with the shared lists so that no logger from an earlier test carries into
        // this one.
        EventReporter.logger = null;
    }

    /**
     * Collects event names in logging order; the tests check counts and membership because other
     * events may be logged around the ones they expect.
     */
    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.Event event : AppEventsLogger.events) {
            names.add(event.name);
        }
        return names;
    }

    @Test
    public void referrerBroadcastIsDecodedHandledOnceAndForwarded() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName other = new ComponentName(app.getPackageName(), OtherReferrerReceiver.class.getName());
        ActivityInfo info = new ActivityInfo();
        info.packageName = other.getPackageName();
        info.name = other.getClassName();
        // Registers the second receiver and its filter with the shadow package manager, so the
        // broadcast resolves to it as well.
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(info);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(other,
                new IntentFilter(RefReceiver.INSTALL_REFERRER_ACTION));

        Intent intent = new Intent(RefReceiver.INSTALL_REFERRER_ACTION)
                .setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dgoogle%26utm_medium%3Dcpc");
        // Sent twice, and the main looper is idled after each send so the receivers run. The count
        // below expects broadcast_refer to be logged once, while the other receiver gets both
        // intents with the extra still encoded.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, eventNames().stream().filter("broadcast_refer"::equals).count());
        AppEventsLogger.Event event = AppEventsLogger.events.get(eventNames().indexOf("broadcast_refer"));
        assertEquals("utm_source=google&utm_medium=cpc", event.parameters.getString("refer"));
        assertTrue(eventNames().contains("broadcast"));
        assertEquals("utm_source=google&utm_medium=cpc", PreferenceStore.getInstance()
                .getString(RestrictionChecker.KEY_REFERRER, null));
        assertEquals(2, OtherReferrerReceiver.received.size());
        assertEquals("utm_source%3Dgoogle%26utm_medium%3Dcpc",
                OtherReferrerReceiver.received.get(0).getStringExtra("referrer"));
    }

    @Test
    public void malformedReferrerIsDropped() {
        // %zz is not valid percent encoding, so decoding fails; the test expects no event at all
        // and the guard left unblocked.
        RefReceiver.dispatchReferrer(new Intent(RefReceiver.INSTALL_REFERRER_ACTION).putExtra("referrer", "%zz"));
        assertTrue(AppEventsLogger.events.isEmpty());
        assertEquals(false, ReferrerGuard.isBlocked());
    }

    @Test
    public void splashLogsEnterSplashToBothLoggers() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(eventNames().contains("enter_splash"));
        // Index 0 expects enter_splash to be the first line logged under the debug tag.
        assertTrue(ShadowLog.getLogsForTag(DebugLogger.TAG).get(0).msg.startsWith("enter_splash"));
    }

    @Test
    public void eachEventReachesBothLoggers() {
        // logGuanka is expected to join its three arguments with underscores into the name
        // parameter, here party_easy_3.
        EventReporter.logGuanka("party", "easy", 3);
        EventReporter.logSubscribePage("main", "test_b", 5);

        assertEquals(2, AppEventsLogger.events.size());
        assertEquals("guanka", AppEventsLogger.events.get(0).name);
        assertEquals("party_easy_3", AppEventsLogger.events.get(0).parameters.getString("name"));
        // The subscribe-page event is expected to carry a null name, its close time as the string
        // "5", and its page as subscribepage=test_b in the debug line.
        assertNull(AppEventsLogger.events.get(1).name);
        assertEquals("5", AppEventsLogger.events.get(1).parameters.getString("closeTime"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DebugLogger.TAG);
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("guanka "));
        assertTrue(logs.get(0).msg.contains("name=party_easy_3"));
        assertTrue(logs.get(1).msg.contains("subscribepage=test_b"));
    }

    @Test
    public void shakeFiresAboveThresholdOnly() {
        final int[] shakes = {0};
        ShakeDetector detector = new ShakeDetector();
        detector.setListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        });
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Readings are built in multiples of gravity: (0, 0, g) is the device at rest, a magnitude
        // of 1 g.
        float g = SensorManager.GRAVITY_EARTH;
        detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, g}).build());
        // The magnitudes of this reading and the next are about 2.26 g and 2.39 g; only the second
        // is expected to count as a shake.
        detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{2.2f * g, 0, 0.5f * g}).build());
        assertEquals(0, shakes[0]);
        detector.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{2f * g, 0, 1.3f * g}).build());
        assertEquals(1, shakes[0]);
    }
}
