package com.facebook.ads;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Audience Network SDK (com.facebook.ads), the part unnamed.NativeAdWrapper uses.
 * There is no network: a native ad for a placement id loads at once with no creative (no texts); an empty id has
 * no fill and reports an error. Registering its views reports the impression, and a tap on a
 * registered view reports a click.
 */
public class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    public final String placementId;
    public NativeAdListener listener;
    public boolean loaded;
    public final List<View> registered = new ArrayList<>();

    public NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public String getId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The cache flag is ignored, and no media is fetched.
     */
    public void loadAd(MediaCacheFlag flag) {
        if (TextUtils.isEmpty(placementId)) {
            if (listener != null) listener.onError(this, new AdError("No fill"));
            return;
        }
        loaded = true;
        if (listener != null) listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickables) {
        for (View clickable : clickables) {
            registered.add(clickable);
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
        // The real SDK logs an impression only once the ad view is seen on screen, not as soon as
        // its views are registered.
        if (listener != null) listener.onLoggingImpression(this);
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
