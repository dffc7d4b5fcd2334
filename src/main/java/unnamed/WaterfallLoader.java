/*
 * Loads one ad from an ordered list of ad units, trying each slot through AdManager until one
 * loads, and can restart the list a set number of times. loadAt starts a run, and loadFrom walks
 * the list by calling itself from the failure callback. The loading flag, index and current are
 * state shared with those callbacks. The loaded AdInstance stays in current for show, pause and
 * resume until cancel destroys it.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class WaterfallLoader {
    public final List<AdUnit> ads;
    /**
     * True from loadAt until a load succeeds, every pass fails, or loadAd returns null. canLoad
     * refuses new runs meanwhile.
     */
    public boolean loading = false;
    public int index = 0;
    public AdInstance current;

    public WaterfallLoader(List<AdUnit> ads) {
        this.ads = ads;
    }

    private boolean isLoadingNow() {
        return loading;
    }

    private void reset() {
        index = 0;
        cancel();
    }

    public void pause() {
        if (current != null)
            current.pause();
    }

    public void resume() {
        if (current != null)
            current.resume();
    }

    private void loadFrom(final Context context, final int retries, final AdLoadCallback callback) {
        // An empty list ends the run here, clearing loading without any callback.
        if (index > ads.size() - 1) {
            loading = false;
            return;
        }
        AdInstance ad = AdManager.getInstance().loadAd(context, ads.get(index).adId, ads.get(index).adType, new AdLoadCallback() {
            @Override
            public void onStart(AdInstance adInstance) {
                if (callback != null)
                    callback.onStart(adInstance);
            }

            @Override
            public void onShown(AdInstance adInstance) {
                if (callback != null)
                    callback.onShown(adInstance);
            }

            @Override
            public void onLoaded(AdInstance adInstance) {
                loading = false;
                current = adInstance;
                if (callback != null)
                    callback.onLoaded(adInstance);
            }

            @Override
            public void onFailed(AdInstance adInstance, Object error) {
                // The failed instance is destroyed before the next slot is tried.
                adInstance.destroy();
                index++;
                if (index < ads.size()) {
                    loadFrom(context, retries, callback);
                } else {
                    // We have completed one round of inventory, try again.
                    if (retries > 0) {
                        // Every round restarts at slot 0, so retries 2 allows up to three passes
                        // over the list.
                        reset();
                        loadFrom(context, retries - 1, callback);
                    } else {
                        loading = false;
                        if (callback != null)
                            callback.onFailed(adInstance, error);
                    }
                }
            }
        });
        // When loadAd returns null, the run stops without a callback. Clearing loading lets a
        // later loadAt start again.
        if (ad == null) {
            loading = false;
        }
    }

    public boolean canLoad() {
        // Returns false while a valid ad is held or a run is in progress.
        return !isLoaded() && !isLoadingNow();
    }

    public boolean isLoaded() {
        return current != null && current.isValid();
    }

    public void show() {
        if (current != null)
            current.show();
    }

    public void load(Context context, AdLoadCallback callback) {
        // Retries of 0 means a single pass over the list.
        loadAt(context, 0, callback);
    }

    public void loadAt(final Context context, final int retries, final AdLoadCallback callback) {
        if (!AdManager.enabled) return;
        if (!canLoad()) return;
        loading = true;
        // canLoad passed, so current is null or invalid. reset destroys it and restarts at slot 0.
        reset();
        loadFrom(context, retries, callback);
    }

    public void cancel() {
        if (current != null) {
            current.destroy();
            current = null;
        }
    }
}
