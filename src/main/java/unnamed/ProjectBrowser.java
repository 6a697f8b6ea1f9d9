package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Component;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The project tree window: a package tree of the whole model (left tree), the inheritance tree
 * of the classifiers (right tree), the diagram frame and the search panel, each on a tab. Each
 * tree has a TreeViewController that dispatches its mouse events to the modes set on it and
 * keeps its model in step with the project's store. Popup menus come from the ProjectViewProp
 * bundle.
 */
public class ProjectBrowser extends CompositeController {

    private Project project;
    private JTabbedPane tabs;
    private TreeView leftTree;
    private ToggleablePresenter rightTree;
    private ModelTreeSync leftModel;
    private ClassifierTreeModel rightModel;
    private TreeViewController leftView;
    private TreeViewController rightView;
    private DiagramFrame diagramFrame;
    /** Diagrams listed in the diagram frame. */
    private java.util.List shownDiagrams = null;
    private SearchPanel searchPanel;
    private UIFactory popupFactory;
    /** Actions of the popup menus by action name, shared by all popups. */
    private Hashtable actions = new Hashtable();
    /** Popup menus already built, by bundle key. */
    private Hashtable popups = new Hashtable();

    public ProjectBrowser(Project project) {
        super();
        this.project = project;

        leftTree = new TreeView();
        // Each tree gets a root node of its own, so the two models share no nodes.
        leftModel = new ModelTreeSync(createRoot(project.doc.getDocumentName()));
        leftTree.setModel(leftModel);
        leftView = new TreeViewController(project.doc);
        leftView.setComponent(leftTree);
        leftView.setDocument(leftModel);

        rightTree = new ToggleablePresenter();
        rightModel = new ClassifierTreeModel(createRoot(project.doc.getDocumentName()));
        rightTree.setModel(rightModel);
        rightView = new TreeViewController(project.doc);
        rightView.setComponent(rightTree);
        rightView.setDocument(rightModel);

        addChild(leftView);
        addChild(rightView);

        diagramFrame = new DiagramFrame();
        searchPanel = new SearchPanel();

        tabs = new JTabbedPane(JTabbedPane.BOTTOM);
        // The Structure tab must stay at index 0, since selectElement selects that index to show
        // the package tree.
        tabs.addTab("Structure", new JScrollPane(leftTree));
        tabs.addTab("Inheritance", new JScrollPane(rightTree));
        // Only the two tree tabs hold their tree in a JScrollPane, which getActiveView relies on
        // to find the tree on the selected tab.
        tabs.addTab("Diagram", diagramFrame.getDiagramView().getViewComponent());
        tabs.addTab("Search", searchPanel);
        attach(tabs);

        popupFactory = new UIFactory(ProjectSettings.getProjectViewBundle());
        popupFactory.setActions(actions);
    }

    private static ModelTreeNode createRoot(String documentName) {
        ModelTreeNode root = new ModelTreeNode();
        // A document without a name gives an empty root label.
        ModelTreeModel.setNodeName(root, documentName == null ? "" : documentName);
        return root;
    }

    /**
     * Fills the trees from the project's store.
     */
    public void build() {
        U doc = project.doc;
        leftView.refreshDocument(doc);
        rightView.refreshDocument(doc);
        leftModel.reload();
        rightModel.reload();
        // Only the root row of the package tree is expanded; the inheritance tree stays as its
        // model left it.
        leftTree.expandRow(0);
        refreshDiagramList();
    }

    /** Lists the diagrams of the project in the diagram frame, when they changed. */
    private void refreshDiagramList() {
        java.util.List list =
                DiagramBuilder.collectDiagramsFromModel(project.doc, new java.util.ArrayList());
        // shownDiagrams starts as null, which no list equals, so the first call always fills the
        // frame. After that, an equal list (same diagrams in the same order) leaves the frame as
        // it is.
        if (!list.equals(shownDiagrams)) {
            shownDiagrams = list;
            diagramFrame.setDiagrams(list);
        }
    }

    public Project getProject() {
        return project;
    }

    /** The component shown in the project window. */
    public Component getContentComponent() {
        return tabs;
    }

    // TREES AND VIEWS

    public TreeView getLeftTree() {
        return leftTree;
    }

    public TreeView getRightTree() {
        return rightTree;
    }

    /**
     * The getters from here to getTree return the package tree or its controller under the names
     * callers use.
     */
    public TreeView getTreeView() {
        return leftTree;
    }

    public TreeView getPackageTree() {
        return leftTree;
    }

    /**
     * Returns the inheritance tree.
     */
    public TreeView getDiagramTree() {
        return rightTree;
    }

    public ToggleablePresenter getPresenter() {
        return rightTree;
    }

    public TreeViewController getLeftView() {
        return leftView;
    }

    public TreeViewController getRightView() {
        return rightView;
    }

    public TreeViewController getTreeViewController() {
        return leftView;
    }

    public TreeViewController getTreeController() {
        return leftView;
    }

    /** The dispatcher of the package tree. */
    public InputDispatcher getTree() {
        return leftView;
    }

    public DiagramFrame getDiagramFrame() {
        return diagramFrame;
    }

    public SearchPanel getSearchPanel() {
        return searchPanel;
    }

    /** The tab pane holding the trees. */
    public JTabbedPane getLayout() {
        return tabs;
    }

    /**
     * The controller of the tree on the selected tab, or null when another tab is shown.
     */
    public TreeViewController getActiveView() {
        Component selected = tabs.getSelectedComponent();
        if (selected instanceof JScrollPane) {
            Component view = ((JScrollPane) selected).getViewport().getView();
            // The view is compared by identity with the two trees, so any other scroll pane yields
            // null.
            if (view == leftTree) {
                return leftView;
            }
            if (view == rightTree) {
                return rightView;
            }
        }
        return null;
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        // Removing first keeps a listener from being registered twice when this is called again
        // with it.
        leftTree.removeTreeSelectionListener(listener);
        leftTree.addTreeSelectionListener(listener);
        rightTree.removeTreeSelectionListener(listener);
        rightTree.addTreeSelectionListener(listener);
    }

    public void refreshUI() {
        refreshDiagramList();
        tabs.repaint();
    }

    // SELECTION

    /**
     * The model elements selected in the active tree (the package tree when no tree is shown),
     * or null when nothing is selected.
     */
    public Set getSelectedElements() {
        // Without a shown tree tab, getActiveView is null and the package tree is read.
        TreeView tree = leftTree;
        if (getActiveView() == rightView) {
            tree = rightTree;
        }
        TreePath[] paths = tree.getSelectionPaths();
        // Null, not an empty set, means nothing is selected.
        if (paths == null || paths.length == 0) {
            return null;
        }
        Set set = new HashSet();
        for (int i = 0; i < paths.length; i++) {
            // Nodes without a PresentationWrapper are left out, so the set can be empty even when
            // something is selected.
            Object element = toElement(paths[i].getLastPathComponent());
            if (element != null) {
                set.add(element);
            }
        }
        return set;
    }

    /**
     * The model element of the lead selection of the active tree, or null.
     */
    public ModelElement2 getSelectedElement() {
        TreeView tree = leftTree;
        if (getActiveView() == rightView) {
            tree = rightTree;
        }
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return null;
        }
        Object element = toElement(path.getLastPathComponent());
        // An element that is not a ModelElement2 is reported as no selection.
        if (element instanceof ModelElement2) {
            return (ModelElement2) element;
        }
        return null;
    }

    /**
     * The model of the node's PresentationWrapper, or null for any other node or user object.
     */
    private static Object toElement(Object node) {
        if (!(node instanceof DefaultMutableTreeNode)) {
            return null;
        }
        Object value = ((DefaultMutableTreeNode) node).getUserObject();
        if (value instanceof PresentationWrapper) {
            return ((PresentationWrapper) value).getModel();
        }
        return null;
    }

    // POPUP MENUS

    /**
     * The popup menu of the bundle key, built on first use.
     */
    public JPopupMenu getPopupMenu(String key) {
        // Each key's menu is built once and reused. Hashtable takes no null keys, so a null key
        // throws NullPointerException.
        JPopupMenu menu = (JPopupMenu) popups.get(key);
        if (menu == null) {
            menu = popupFactory.createPopupMenu(key);
            popups.put(key, menu);
        }
        return menu;
    }

    /**
     * Stops following the store and releases the trees.
     */
    public void dispose2() {
        // The tree controllers stop following the store before the composite itself is disposed.
        leftView.dispose();
        rightView.dispose();
        super.dispose2();
    }

    /**
     * Selects the element's node in the package tree and scrolls to it. The package tree's tab is
     * shown unless the search panel, which selects its results here, is shown.
     */
    public void selectElement(ModelElement2 element) {
        ModelTreeNode node = leftModel.getNode(element);
        // An element without a node in the package tree changes nothing: no tab switch and no
        // selection.
        if (node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        // The search panel stays in front, so picking a search result does not take the user away
        // from the results.
        if (tabs.getSelectedComponent() != searchPanel) {
            tabs.setSelectedIndex(0);
        }
        leftTree.setSelectionPath(path);
        // The path is selected first and then scrolled into view.
        leftTree.scrollPathToVisible(path);
    }

    /** The diagram tab of the browser. */
    public DiagramFrame getCurrentTab() {
        return diagramFrame;
    }
}
