/*
 * Holds a selectable list's display settings, items and current selection as public mutable
 * fields, with getters for four of them.
 */
package unnamed;

import android.support.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class SelectableList
{
    public static final int MODE_NONE = 0;

    public static final int INVALID_INDEX = -1;

    public boolean enabled;

    @ColorInt
    public int[] colors = null;
    @ColorInt
    public int textColor;

    public int offset = 0;
    public int limit;
    public int count = 0;
    public int position;
    public int padding;
    public int width;
    public int height;

    /**
     * Final, so the list can be refilled or cleared but never reassigned.
     */
    public final List<SelectableItem> items = new ArrayList<>();

    /**
     * Starts at INVALID_INDEX, meaning no item is selected.
     */
    public int selectedIndex = INVALID_INDEX;
    public SelectableItem selectedItem;


    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }
}
