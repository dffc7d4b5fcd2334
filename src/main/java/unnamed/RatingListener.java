/*
 * Listener the rating screen calls; MainStartupTask.RatingEvents logs each call as an event.
 */
package unnamed;

/**
 * Callbacks of the rating screen (FiveStarsActivity), one per screen event.
 */
public interface RatingListener {
    void onShown();

    void onDismissClicked();

    void onRateClicked();

    void onRated1to3();

    void onRated4to5();

    void onCancelClicked();
}
