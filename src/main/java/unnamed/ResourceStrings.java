/*
 * Fetches a string resource by id through the BaseSubsApplication instance, for code that holds no
 * Context.
 */
package unnamed;

import com.subs.billing.helper.BaseSubsApplication;

/**
 * Reads strings from the application's resources where no context is at hand.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String getString(int resId) {
        return BaseSubsApplication.getInstance().getString(resId);
    }
}
