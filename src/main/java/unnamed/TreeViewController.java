package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Connects a JTree to its ModelTreeModel document and registers the document in the EntityStore.
 */
public class TreeViewController extends ComponentController{
    /**
     * The document of this Tree
     */
    private ModelTreeModel document;
    /**
     * The Document manager for the tree view
     */
    private EntityStore documentManager;
    /**
     * TreeViewController
     * Constructor
     */
    public TreeViewController(EntityStore dm){
        documentManager = dm;
    }
    /**
     * Sets the Component to the one specified
     * Also configures the new tree
     */
    public void setComponent(Component component){
        attach(component);
        // The component must be a JTree, or the cast throws.
        JTree tree = (JTree) component;
        configureTree(tree);
    }
    /**
     * Configure the tree
     */
    private void configureTree(JTree tree){
        tree.setShowsRootHandles(true);
        ModelTreeCellRenderer renderer = new ModelTreeCellRenderer();
        TreeCellEditor editor = new TreeCellEditor(tree, renderer);
        tree.setBackground(FigureBase.getBackgroundColor());
        renderer.setBackgroundNonSelectionColor(FigureBase.getBackgroundColor());
        tree.setCellRenderer(renderer);
        tree.setCellEditor(editor);
        TreeSelectionModel selectionModel = tree.getSelectionModel();
        selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }
    /**
     * Sets the document for this this TreeView
     */
    public void setDocument(ModelTreeModel document){
        this.document = document;
        // The tree model follows the store's edits and its "documentName" property.
        documentManager.addEntityListener(document);
        documentManager.addPropertyChangeListener("documentName", document);
    }
    /**
     * refreshDocument
     * Reloads the document from the given project
     */
    public void refreshDocument(U uml){
        document.handleIterator(uml.entityIterator());
    }
    /**
     * Returns the user objects of the selected tree nodes
     */
    public Object[] getSelectedObjects(){
        if(!(component instanceof JTree)){
            return null;
        }
        List clicked = new ArrayList();
        TreePath paths[] = ((JTree) component).getSelectionPaths();
        // Returns null, not an empty array, when nothing is selected or the component is not a
        // JTree.
        if(paths == null) return null;

        for (int i = 0; i < paths.length; i++) {
            Object element = paths[i].getLastPathComponent();
            // Every tree node is expected to be a DefaultMutableTreeNode.
            Object obj = ((DefaultMutableTreeNode) element).getUserObject();
            clicked.add(obj);
        }
        return clicked.toArray();
    }
    
    /**
     * Handles the loss of focus
     */
    public void focusLost(FocusEvent event){
        super.focusLost(event);
        // A pending cell edit is committed when the focus leaves the tree, not when it moves
        // into the tree's own editor.
        if (!((JTree) component).isAncestorOf(event.getOppositeComponent()))
            ((JTree) component).stopEditing();
    }
    /**
     * Dispose treecontroller
     */
    public void dispose(){
        TreeView tree = (TreeView) component;
        // The tree model stops following the store before it is cleared and dropped.
        documentManager.removeEntityListener(document);
        documentManager.removePropertyChangeListener("documentName", document);
        document.removeTreeModelListener(tree);
        document.clear();
        document = null;

        // The editor is read from the tree before reset, which could replace it.
        TreeCellEditor editor = (TreeCellEditor) tree.getCellEditor();
        editor.dispose();
        tree.releaseResources();
        tree.removeAll();
        tree.removeNotify();

        detach();
        component = null;
        destroy();
    }

    /** The tree this controller is attached to. */
    public Component getTree(){
        return component;
    }
}
