/*
 * Callback that receives a list of Item values.
 */
package unnamed;

import java.util.List;

public interface ItemsCallback {

    void onItems(List<Item> items);
}
