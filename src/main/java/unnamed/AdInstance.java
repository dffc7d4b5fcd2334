/*
 * Wraps one AdNetwork ad and routes its network events to two callbacks: the load callback given
 * at construction and the show callback given with each show. load reports onStart and then asks
 * the network to load. show stores its callback and asks the network to display the ad; the
 * network's shown, rewarded and closed events then reach that callback too.
 */
package unnamed;

import android.content.Context;

import com.ad.network.AdNetwork;

/**
 * One ad loaded from one placement of the ad network: reports its load to the load callback and
 * its showing to both callbacks.
 */
public class AdInstance implements ShownAd, AdNetwork.Listener {
    public final AdNetwork ad;
    public final AdLoadCallback callback;
    /**
     * This is null after the no-argument show(), so only the load-side callbacks hear that show.
     */
    public AdCallbackAdapter showCallback;
    /**
     * AdLoadCallback.onShown sets this to whichever callback heard the show, and the close event
     * goes there instead of to callback.
     */
    public AdLoadCallback closeCallback;

    public AdInstance(Context context, String adId, AdLoadCallback callback) {
        this.callback = callback;
        this.ad = new AdNetwork(context, adId, this);
    }

    public AdInstance load() {
        callback.onStart(this);
        ad.load();
        return this;
    }

    public boolean isValid() {
        return ad.isLoaded();
    }

    public void show() {
        show(null, false);
    }

    public void show(AdCallbackAdapter showCallback, boolean rewarded) {
        this.showCallback = showCallback;
        // Each show replaces the stored show callback, so only the most recent one hears the
        // events that follow.
        ad.show(rewarded);
    }

    /**
     * A full-screen ad has nothing running between shows to pause or resume.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        ad.destroy();
    }

    @Override
    public void onLoaded() {
        callback.onLoaded(this);
    }

    @Override
    public void onFailed(String error) {
        callback.onFailed(this, error);
    }

    @Override
    public void onShown() {
        callback.onShown(this);
        if (showCallback != null) showCallback.onAdShown(this, null);
    }

    @Override
    public void onRewarded() {
        if (showCallback != null) showCallback.onAdComplete(this);
    }

    /**
     * The close goes to closeCallback once a show has set it, otherwise to the load callback; the
     * show callback hears it after that.
     */
    @Override
    public void onClosed() {
        (closeCallback != null ? closeCallback : callback).onAdClosed(this);
        if (showCallback != null) showCallback.onAdClosed(this);
    }
}
