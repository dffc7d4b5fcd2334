package com.facebook.ads;

/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), the part unnamed.NativeAdWrapper uses.
 * There is no network: an ad is any loaded or loading native ad.
 */
public interface Ad {
}
