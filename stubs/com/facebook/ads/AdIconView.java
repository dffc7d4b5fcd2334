package com.facebook.ads;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), the part unnamed.NativeAdWrapper uses.
 * There is no network: the view that would hold the ad's icon; it stays empty.
 */
public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
    }
}
