package unnamed;

import java.util.List;

/**
 * Content of a MultiSelectDialog: a tree of items given by its root and the children of each
 * item. Only selectable items get a check box; checking one checks its whole subtree.
 */
public abstract class MultiSelectTreeModel {

    public abstract Object getRoot();

    public abstract List getChildren(Object node);

    public abstract boolean isSelectable(Object node);

    /**
     * Text of an item in the tree: the name of a model element, otherwise its string form.
     */
    public String getLabel(Object node) {
        // A model element is labeled by its name even when it is the root, because this check runs
        // before the root check.
        if (node instanceof ModelElement2) {
            return ((ModelElement2) node).getNameString();
        }
        // The root gets the fixed label "Project" only when it is not a ModelElement2.
        if (node == getRoot()) {
            return "Project";
        }
        return String.valueOf(node);
    }
}
