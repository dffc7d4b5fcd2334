package com.facebook.ads;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), the part unnamed.NativeAdWrapper uses.
 * There is no network: the ad-choices mark of an ad in its layout; it stays empty.
 */
public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        // The ad and layout arguments are ignored here.
        super(context);
    }
}
