package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for the utility library's Utils (outside code, not served for the support library):
 * gives the running application, found through the framework's current application.
 */
public final class Utils {

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application", e);
        }
    }
}
