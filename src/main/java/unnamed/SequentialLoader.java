/*
 * Loads ads from a list of sources one at a time. It stops at the first source that reports
 * through the single-argument onAdEvent, and it moves to the next source when a source reports
 * through the two-argument one. The progress is kept in index, running and currentTask. start
 * resets all three and begins at the first source, and getResult afterwards reads the component of
 * the kept view.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class SequentialLoader {
    public final List<AdSource> items;
    public AdView currentTask = null;
    public int sourceType;
    public int index = 0;
    public boolean running = false;

    public SequentialLoader(List<AdSource> items, int sourceType) {
        this.items = items;
        this.sourceType = sourceType;
    }

    private void reset() {
        index = 0;
        cancel();
    }

    public void start(final Context context, final AdEventHandler handler) {
        if (!AdManager.enabled) {
            return;
        }
        // Starts only when no view is loading and no sequence is running, so repeated start calls
        // while busy are ignored.
        if (isIdle()) {
            running = true;
            reset();
            loadNextItem(context, handler);
        }
    }

    public boolean isIdle() {
        return !hasTask() && !isRunning();
    }

    public boolean hasTask() {
        return currentTask != null && currentTask.isLoading();
    }

    public void cancel() {
        if (currentTask != null) {
            currentTask.destroy();
            currentTask = null;
        }
    }

    private void loadNextItem(final Context context, final AdEventHandler handler) {
        if (index > items.size() - 1) {
            // all items completed. end execution
            running = false;
            return;
        }
        // Example with three sources: two-argument events from sources 0 and 1 destroy their views
        // and advance index to 2. A single-argument event from source 2 then keeps its view as
        // currentTask. If source 2 also reports two-argument, index reaches 3 and the caller gets
        // that last view and its data.
        final Object task = AdManager.getInstance().load(context, items.get(index).provider,
                items.get(index).placementId, sourceType, new AdEventHandler() {
                    @Override
                    public void onAdEvent(AdView adView) {
                        running = false;
                        currentTask = adView;
                        if (handler != null) {
                            handler.onAdEvent(adView);
                        }
                    }

                    @Override
                    public void onAdEvent(AdView adView, Object data) {
                        adView.destroy();
                        index++;
                        if (index < items.size()) {
                            loadNextItem(context, handler);
                        } else {
                            running = false;
                            if (handler != null) {
                                handler.onAdEvent(adView, data);
                            }
                        }
                    }
                });

        // A null from load clears running, which lets start run again.
        if (task == null) {
            running = false;
        }
    }

    public ContextualComponent getResult() {
        return currentTask != null ? currentTask.getComponent() : null;
    }

    private boolean isRunning() {
        return running;
    }
}
