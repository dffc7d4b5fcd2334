/*
 * Wraps LinearLayoutManager's orientation constants; HORIZONTAL is the only direction and carries
 * its constant in layoutOrientation.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Direction a DiscreteScrollView scrolls in.
 */
public enum ScrollOrientation {
    HORIZONTAL(LinearLayoutManager.HORIZONTAL);

    public final int layoutOrientation;

    ScrollOrientation(int layoutOrientation) {
        this.layoutOrientation = layoutOrientation;
    }
}
