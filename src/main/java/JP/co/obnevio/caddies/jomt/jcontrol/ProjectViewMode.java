/*
 * Handles mouse, wheel and cell-editor events for the project tree and turns them into commands
 * sent through fireActionEvent. Press and release together keep a multi-selection intact when one
 * of its rows is pressed again. Right clicks pick a popup menu by the selected element's type, and
 * double clicks open a diagram editor or a property view. When the tree's cell editor stops or is
 * cancelled, the typed text is sent as a rename of the selected element.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.AppContext;
import unnamed.Artifact;
import unnamed.Attribute;
import unnamed.Camera;
import unnamed.Classifier;
import unnamed.Association;
import unnamed.Component2;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.ExtensibleElement2;
import unnamed.UIUtil;
import unnamed.Model;
import unnamed.ModelElement;
import unnamed.ModelElement2;
import unnamed.Node;
import unnamed.Operation;
import unnamed.PackageElement;
import unnamed.PresentationWrapper;
import unnamed.ProjectBrowser;
import unnamed.ResourceManager;
import unnamed.RunnableActionEvent;
import unnamed.Subsystem;

public class ProjectViewMode extends JomtMode implements CellEditorListener {

    private JTree tree;

    private ProjectBrowser browser;

    // Selection as it was when the mouse was last released
    private List previousSelection = new ArrayList<>();

    /**
     * Paths selected at the latest press; copied to previousSelection on release.
     */
    private List currentSelection = new ArrayList<>();

    public ProjectViewMode(ProjectBrowser browser, JTree tree) {
        this.tree = tree;
        this.browser = browser;
        // Registering here means finishing or cancelling an in-place edit renames the element.
        tree.getCellEditor().addCellEditorListener(this);
    }

    public void mousePressed(MouseEvent me) {
        TreePath[] selectionPaths = tree.getSelectionPaths();
        if (selectionPaths == null) {
            return;
        }
        currentSelection.clear();
        for (int i = 0; i < selectionPaths.length; i++) {
            currentSelection.add(selectionPaths[i]);
        }
        // If the tree's selection is now within the remembered one, the whole remembered set is
        // restored: with A and B selected, a selection of only A is widened back to A and B.
        if (previousSelection.containsAll(currentSelection)) {
            TreePath[] paths = new TreePath[previousSelection.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = (TreePath) previousSelection.get(i);
            }
            tree.setSelectionPaths(paths);
        }
        // Any press ends in-place editing by cancelling it, which reaches editingCanceled and so
        // sends a rename, and editing is switched off.
        if (tree.isEditing()) {
            tree.getCellEditor().cancelCellEditing();
            tree.setEditable(false);
        }
        me.consume();
    }

    public void mouseReleased(MouseEvent me) {
        previousSelection.clear();
        previousSelection.addAll(currentSelection);
        // A release over empty space clears the tree's selection and forgets the remembered one.
        if (tree.getPathForLocation(me.getX(), me.getY()) == null) {
            tree.clearSelection();
            tree.repaint();
            previousSelection.clear();
        }
    }

    public void mouseClicked(MouseEvent me) {
        // Two or more clicks act on the project view's current selection, not on the clicked row.
        if (me.getClickCount() >= 2) {
            openSelected(me);
            return;
        }
        TreePath path = tree.getPathForLocation(me.getX(), me.getY());
        if (path == null) {
            tree.repaint();
            return;
        }
        // Only right clicks on a row go on to a popup.
        if (!SwingUtilities.isRightMouseButton(me)) {
            return;
        }
        TreePath[] selectionPaths = tree.getSelectionPaths();
        boolean alreadySelected = false;
        if (selectionPaths != null) {
            for (int i = 0; i < selectionPaths.length; i++) {
                if (selectionPaths[i] == path) {
                    showPopup(path, me);
                    alreadySelected = true;
                    break;
                }
            }
        }
        // A right click on an unselected row selects it, replacing the selection unless Ctrl or
        // Shift is held, then shows its popup.
        if (!alreadySelected) {
            if (!me.isControlDown() && !me.isShiftDown()) {
                tree.clearSelection();
            }
            tree.addSelectionPath(path);
            showPopup(path, me);
        }
        tree.repaint();
    }

    private void showPopup(TreePath path, MouseEvent me) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        // More than one selected path gives DefaultPopup; the root gets the project package menu
        // listing every project diagram; other rows get a menu by element type, tested in this
        // order, and types not listed show no menu.
        if (tree.getSelectionPaths().length != 1) {
            showMenu(browser.getPopupMenu("DefaultPopup"), me);
        } else if (node.isRoot()) {
            JPopupMenu menu = browser.getPopupMenu("ProjectPackagePopup");
            fillOpenDiagramMenu(null, menu);
            showMenu(menu, me);
        } else {
            ModelElement element = ((PresentationWrapper) node.getUserObject()).getModel();
            if (element instanceof PackageElement) {
                JPopupMenu menu;
                if (element instanceof Model) {
                    menu = browser.getPopupMenu("ModelPopup");
                } else if (element instanceof Subsystem) {
                    menu = browser.getPopupMenu("SubsystemPopup");
                } else if (element == AppContext.application.getProjectManager().doc.getEntry("DefaultPackage")) {
                    menu = browser.getPopupMenu("DefaultPackagePopup");
                } else {
                    menu = browser.getPopupMenu("PackagePopup");
                }
                fillOpenDiagramMenu((PackageElement) element, menu);
                showMenu(menu, me);
            } else if (element instanceof Classifier) {
                if (element instanceof Association) {
                    showMenu(browser.getPopupMenu("ClassifierRolePopup"), me);
                } else if (element instanceof ExtensibleElement2) {
                    showMenu(browser.getPopupMenu("UsecasePopup"), me);
                } else if (element instanceof Component2) {
                    showMenu(browser.getPopupMenu("ComponentPopup"), me);
                } else if (element instanceof Artifact) {
                    showMenu(browser.getPopupMenu("ComponentPopup"), me);
                } else if (element instanceof Node) {
                    showMenu(browser.getPopupMenu("NodePopup"), me);
                } else {
                    showMenu(browser.getPopupMenu("ClassPopup"), me);
                }
            } else if (element instanceof Attribute) {
                showMenu(browser.getPopupMenu("AttributePopup"), me);
            } else if (element instanceof Operation) {
                showMenu(browser.getPopupMenu("OperationPopup"), me);
            } else if (element instanceof Diagram) {
                showMenu(browser.getPopupMenu("DiagramPopup"), me);
            }
        }
    }

    // Fills the "openDiagram" submenu with the diagrams of the package, or of the whole project when null
    private void fillOpenDiagramMenu(PackageElement packageElement, JPopupMenu menu) {
        ArrayList found = new ArrayList<>();
        List diagrams;
        if (packageElement == null) {
            diagrams = DiagramBuilder.collectDiagramsFromModel(AppContext.application.getProjectManager().doc, found);
        } else {
            diagrams = DiagramBuilder.collectDiagrams(packageElement, found);
        }
        JMenuItem item = findMenu(menu.getSubElements(), "openDiagram");
        // Old entries are removed each time, so the submenu lists only the current diagrams.
        item.removeAll();
        if (diagrams.size() > 0) {
            for (int i = 0; i < diagrams.size(); i++) {
                Diagram diagram = (Diagram) diagrams.get(i);
                String nameString = diagram.getNameString();
                ImageIcon icon = UIUtil.iconForDiagram(diagram);
                // The action command carries the diagram's hashCode after the percent sign, tying
                // the entry to that diagram.
                item.add(createMenuItem(nameString, "OpenDiagramEditor%" + diagram.hashCode(), icon));
            }
            return;
        }
        // With no diagrams, a single disabled placeholder is shown instead.
        item.add(createNoneMenuItem());
    }

    protected JMenuItem createNoneMenuItem() {
        // The label comes from the "none" resource.
        JMenuItem item = new JMenuItem(getResourceString("none"));
        item.setEnabled(false);
        return item;
    }

    protected String getResourceString(String key) {
        return ResourceManager.getResources().getString(key);
    }

    private void showMenu(JPopupMenu menu, MouseEvent me) {
        menu.show(me.getComponent(), me.getX(), me.getY());
    }

    /**
     * Acts on the element the project view reports as selected. A diagram opens in an editor with
     * a fresh Camera and also gets its property view; a classifier, attribute, operation or
     * package gets only its property view; anything else is ignored.
     */
    private void openSelected(MouseEvent me) {
        ModelElement2 selected = AppContext.currentProject.getProjectView().getSelectedElement();
        if (selected instanceof Diagram) {
            Diagram diagram = (Diagram) selected;
            DiagramViewInfo info = new DiagramViewInfo(diagram, new Camera());
            OpenDiagramEditorCommand command = new OpenDiagramEditorCommand();
            command.setViewInfo(info);
            fireActionEvent(new RunnableActionEvent(me.getSource(), me.getID(), "openDiagramEditor", command, me.getModifiers()));
            openPropertyView(me, selected);
        } else if (selected instanceof Classifier || selected instanceof Attribute || selected instanceof Operation
                || selected instanceof PackageElement) {
            openPropertyView(me, selected);
            tree.repaint();
        }
    }

    private void openPropertyView(MouseEvent me, ModelElement2 element) {
        OpenPropertyViewCommand command = new OpenPropertyViewCommand();
        command.setElement(element);
        fireActionEvent(new RunnableActionEvent(me.getSource(), me.getID(), "openPropertyView", command, me.getModifiers()));
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }

    @Override
    public void editingCanceled(ChangeEvent ce) {
        // A press elsewhere in the tree ends editing by cancelling it, so the typed name is
        // applied here too.
        renameSelected(ce);
        tree.repaint();
    }

    @Override
    public void editingStopped(ChangeEvent ce) {
        renameSelected(ce);
    }

    /**
     * Sends the editor's current value as the new name of the model behind the selected node; with
     * no selection nothing is sent.
     */
    private void renameSelected(ChangeEvent ce) {
        DefaultCellEditor editor = (DefaultCellEditor) ce.getSource();
        TreePath selectionPath = tree.getSelectionPath();
        if (selectionPath == null) {
            return;
        }
        ModelElement2 element = (ModelElement2) ((PresentationWrapper) ((DefaultMutableTreeNode) selectionPath
                .getLastPathComponent()).getUserObject()).getModel();
        ModifyNameCommand command = new ModifyNameCommand();
        command.setNewName(editor.getCellEditorValue().toString());
        command.setElement(element);
        fireActionEvent(new RunnableActionEvent(ce.getSource(), 0, "ModifyNameFromPrj", command, 0));
    }

    /**
     * Scrolls by rows: the wheel distance of scrollAmount times rotation times 20 pixels is
     * divided by an approximate row height, with both divisors kept at least 1. With amount 3,
     * rotation 1 and a 200-pixel view showing rows 10 to 20, 60 pixels over 20 gives row 23;
     * rotation -1 gives row 7. The row is then clamped to the tree.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        Point point = e.getPoint();
        Point scroll = new Point(point);
        scroll.y = e.getScrollAmount() * e.getWheelRotation() * 20;
        Rectangle visible = tree.getVisibleRect();
        int top = tree.getClosestRowForLocation(visible.x, visible.y);
        int bot = tree.getClosestRowForLocation(visible.x, visible.y + visible.height);
        int resolution = Math.max(1, visible.height / Math.max(1, bot - top));
        int row;
        if (scroll.y > 0) {
            row = bot + scroll.y / resolution;
        } else {
            row = top + scroll.y / resolution;
        }
        if (row < 0) {
            row = 0;
        }
        if (row > tree.getRowCount() - 1) {
            row = tree.getRowCount() - 1;
        }
        tree.scrollRowToVisible(row);
    }
}
