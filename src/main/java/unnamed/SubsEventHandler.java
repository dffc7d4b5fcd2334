/*
 * Shows a short Toast with the BaseSubsApplication instance as Context, so callers need none of
 * their own.
 */
package unnamed;

import android.widget.Toast;

import com.subs.billing.helper.BaseSubsApplication;

/**
 * Messages shown to the user from anywhere in the app.
 */
public final class SubsEventHandler {
    private SubsEventHandler() {
    }

    public static void showToast(String message) {
        Toast.makeText(BaseSubsApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
