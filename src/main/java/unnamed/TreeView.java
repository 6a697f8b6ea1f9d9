/*
 * A JTree that reacts to node insertions according to expandMode: mode 1 expands the parent only
 * while its level is within expandDepth, mode 2 collapses it if it is expanded, mode 3 only
 * scrolls, and any other value, including the initial 0, expands and scrolls. The other model
 * events are ignored. releaseResources drops the drop target, models, editor, renderer and
 * listener list.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class TreeView extends JTree
        implements TreeModelListener
{
    private int expandMode;
    private int expandDepth;

    public TreeView()
    {
        expandMode = 0;
        expandDepth = 0;
    }

    public void setExpandMode(int i)
    {
        expandMode = i;
    }

    public void setExpandDepth(int i)
    {
        expandDepth = i;
        // Setting a depth also switches to mode 1, so the depth takes effect without a separate
        // setExpandMode call.
        expandMode = 1;
    }

    public void treeNodesChanged(TreeModelEvent e)
    {
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
        TreePath path = e.getTreePath();
        switch (expandMode)
        {
        case 1:
            // With expandDepth 1, an insertion under a level-1 node expands it, but one under a
            // level-2 node does not; the cast requires the tree to hold ModelTreeNode objects.
            if (((ModelTreeNode) path.getLastPathComponent()).getLevel() <= expandDepth)
            {
                expandPath(path);
            }
            break;

        case 2:
            if (!isCollapsed(path))
            {
                collapsePath(path);
            }
            break;

        case 3:
            scrollToNewChild(e);
            break;

        default:
            expandPath(path);
            scrollToNewChild(e);
            break;
        }
    }

    private void scrollToNewChild(TreeModelEvent event)
    {
        TreePath treePath = event.getTreePath();
        Object children[] = event.getChildren();
        // Only the first inserted child in the event is scrolled into view.
        if (children[0] != null)
        {
            scrollPathToVisible(treePath.pathByAddingChild(children[0]));
        }
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
    }

    public void treeStructureChanged(TreeModelEvent e)
    {
    }

    public void releaseResources()
    {
        if (getDropTarget() != null)
        {
            setDropTarget(null);
        }
        // The protected JTree fields are cleared directly rather than through setters, so no
        // property-change events fire.
        treeModel = null;
        selectionModel = null;
        cellEditor = null;
        cellRenderer = null;
        listenerList = null;
    }
}
