package unnamed;

/**
 * An entry of a SelectableList; the list only holds and selects it.
 */
public class SelectableItem {
}
