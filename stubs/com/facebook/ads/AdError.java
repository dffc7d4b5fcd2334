package com.facebook.ads;

/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), the part unnamed.NativeAdWrapper uses.
 * There is no network: why an ad did not load.
 */
public class AdError {
    /**
     * Unlike the real AdError, this holds no error code.
     */
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
