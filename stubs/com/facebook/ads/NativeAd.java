package com.facebook.ads;

import android.content.Context;

/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), the part unnamed.NativeAdWrapper uses.
 * There is no network: a native ad for one placement (see {@link NativeAdBase}).
 */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        // The context is ignored, unlike in the SDK.
        super(placementId);
    }
}
