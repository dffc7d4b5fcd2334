package com.ad.network;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ad networks whose placement ids AdManager holds (Audience Network and AdMob
 * full-screen ads). There is no network: an ad for a placement id loads at once (an empty id has
 * no fill and fails), and showing a loaded ad reports it shown, rewarded (for a rewarded ad) and
 * closed. An ad shows once.
 */
public class AdNetwork {
    public interface Listener {
        void onLoaded();

        void onFailed(String error);

        void onShown();

        void onRewarded();

        void onClosed();
    }

    public final String placementId;
    public Listener listener;
    public boolean loaded;

    public AdNetwork(Context context, String placementId, Listener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        if (listener == null) return;
        if (TextUtils.isEmpty(placementId)) {
            listener.onFailed("No fill");
        } else {
            loaded = true;
            listener.onLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(boolean rewarded) {
        if (!loaded || listener == null) return;
        loaded = false;
        Listener l = listener;
        l.onShown();
        if (rewarded) l.onRewarded();
        l.onClosed();
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
