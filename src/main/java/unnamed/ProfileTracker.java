package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Listens for changes to the current {@link com.facebook.Profile}.
 * Tracking starts on creation; call {@link #stopTracking()} to stop it.
 */
public abstract class ProfileTracker {
    /**
     * Mirrors whether the receiver is registered; the start and stop guards rely on it so
     * registering or unregistering never happens twice.
     */
    public boolean tracking = false;
    public final BroadcastReceiver receiver;
    public final LocalBroadcastManager broadcastManager;

    /**
     * Constructor. Trackers always start tracking immediately upon creation.
     */
    public ProfileTracker() {

        com.facebook.internal.Validate.sdkInitialized();
        this.receiver = new ProfileBroadcastReceiver();
        // Profile-change broadcasts go through the process-local broadcast manager, not
        // system-wide intents.
        this.broadcastManager = LocalBroadcastManager.getInstance(com.facebook.FacebookSdk.getApplicationContext());

        // Registration starts in the constructor, so every instance receives updates until
        // stopTracking is called.
        startTracking();
    }

    private void startReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED");
        broadcastManager.registerReceiver(receiver, filter);
    }

    public void stopTracking() {
        if (!tracking) {
            return;
        }
        broadcastManager.unregisterReceiver(receiver);
        tracking = false;
    }

    /**
     * Indicates whether the ProfileTracker is tracking the current profile.
     *
     * @return true if the tracker is tracking changes.
     */
    public boolean isTracking() {
        return tracking;
    }

    /**
     * Requests ProfileTracker to start tracking the current profile, if it isn't already tracking.
     */
    public void startTracking() {
        if (tracking) {
            return;
        }

        startReceiver();
        // Set only after registration succeeds.
        tracking = true;
    }

    /**
     * Indicates that the current profile has changed. This will be called when receiving the
     * broadcast intent "com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED".
     *
     * @param oldProfile the profile prior to the change
     * @param currentProfile the current profile
     */
    public abstract void onCurrentProfileChanged(
            com.facebook.Profile oldProfile,
            com.facebook.Profile currentProfile
    );

    public class ProfileBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent other than the profile-change action is ignored.
            if ("com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED".equals(intent.getAction())) {
                // Either extra may be absent, in which case null is passed to the callback
                // unchanged.
                com.facebook.Profile oldProfile =
                        intent.getParcelableExtra(
                                "com.facebook.sdk.EXTRA_OLD_PROFILE");
                com.facebook.Profile newProfile =
                        intent.getParcelableExtra(
                                "com.facebook.sdk.EXTRA_NEW_PROFILE");

                onCurrentProfileChanged(oldProfile, newProfile);
            }
        }
    }
}
