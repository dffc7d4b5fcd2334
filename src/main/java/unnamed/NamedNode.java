/*
 * Declares a node with a name that can be given lists of child and parent nodes.
 */
package unnamed;

import java.util.List;

public interface NamedNode {
    void attachChildren(List< NamedNode > children, List< NamedNode > parents);
    String getName();
}
