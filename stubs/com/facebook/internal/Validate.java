package com.facebook.internal;

import com.facebook.FacebookSdk;

/**
 * Stand-in for the Facebook SDK's internal checks (outside code that can't be had).
 */
public final class Validate {

    /**
     * Throws when the SDK has no application context to work with.
     */
    public static void sdkInitialized() {
        // Throws IllegalStateException; the SDK throws FacebookSdkNotInitializedException here.
        if (FacebookSdk.getApplicationContext() == null) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
