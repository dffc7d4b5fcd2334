package com.facebook.internal;

import unnamed.AdSettings2;

/**
 * Stand-in for the Facebook SDK's internal checks (outside code that can't be had).
 */
public final class u4e28iIu4e28u4e28LLl {

    /**
     * Throws when the SDK has no application context to work with.
     */
    public static void I丨L() {
        if (AdSettings2.getContext() == null) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
