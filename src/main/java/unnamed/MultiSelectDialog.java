/*
 * Builds a Swing tree that mirrors the MultiSelectTreeModel by recursing from its root, and keeps
 * check marks in a set of model items rather than in the tree nodes. The renderer reads that set
 * on every paint, the mouse handler changes it and repaints, and the OK and Cancel buttons record
 * which one was pressed and hide the dialog. Callers show the dialog, then read isConfirmed and
 * getSelectedItems.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Modal dialog choosing several items of a MultiSelectTreeModel. Selectable items carry a
 * check box; clicking it checks or unchecks the item with all items below it. OK confirms.
 */
public class MultiSelectDialog extends JDialog implements ActionListener {

    /**
     * Draws a check box for selectable items and a plain label for the others.
     */
    private class CheckRenderer implements TreeCellRenderer {
        /**
         * One check box and one label are reused for every row, so each call resets their text and
         * state before returning one of them.
         */
        private JCheckBox box = new JCheckBox();
        private JLabel label = new JLabel();

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Object item = ((DefaultMutableTreeNode) value).getUserObject();
            String text = model.getLabel(item);
            if (model.isSelectable(item)) {
                box.setText(text);
                // The checked state comes only from the set, so an item shows as checked once it
                // is in the set, matched by equals and hashCode.
                box.setSelected(checked.contains(item));
                // Keeps the check box from painting its own background over the tree's.
                box.setOpaque(false);
                return box;
            }
            label.setText(text);
            return label;
        }
    }

    /**
     * Toggles the check of the item under a click.
     */
    private class CheckToggler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // The path is null when the click lands outside every row, for example below the last
            // row.
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path == null) {
                return;
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (!model.isSelectable(node.getUserObject())) {
                return;
            }
            // The new state is the opposite of the clicked item's own state and is applied to its
            // whole subtree, so a partly checked subtree becomes uniform.
            setChecked(node, !checked.contains(node.getUserObject()));
            // Changing the set fires no tree model event, so the tree is repainted by hand.
            tree.repaint();
        }
    }

    private MultiSelectTreeModel model;
    private JTree tree;
    /** Checked items. */
    private Set checked = new HashSet();
    /**
     * Set only by the two buttons; on the first showing it stays false if the window is closed
     * another way.
     */
    private boolean confirmed = false;

    public MultiSelectDialog(JFrame owner, MultiSelectTreeModel model) {
        // Modal, so setVisible(true) blocks the caller until a button hides the dialog.
        super(owner, true);
        this.model = model;

        // The tree is built once, here, and does not follow later changes to the model.
        DefaultMutableTreeNode root = buildNode(model.getRoot());
        tree = new JTree(new DefaultTreeModel(root));
        tree.setCellRenderer(new CheckRenderer());
        tree.addMouseListener(new CheckToggler());
        // getRowCount grows as rows expand, so the loop also reaches nested rows and opens the
        // whole tree. For example, with rows root and A, expanding A adds its child B as row 2,
        // which the loop then visits.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton("OK"));
        buttons.add(createButton("Cancel"));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    private DefaultMutableTreeNode buildNode(Object item) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
        List children = model.getChildren(item);
        // A null children list makes the item a leaf.
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                node.add(buildNode(it.next()));
            }
        }
        return node;
    }

    private JButton createButton(String command) {
        JButton button = new JButton(command);
        // The command equals the button text, which actionPerformed compares against "OK".
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    /**
     * Recurses over the tree nodes and adds or removes every descendant's item, whether or not
     * that item is selectable.
     */
    private void setChecked(DefaultMutableTreeNode node, boolean check) {
        if (check) {
            checked.add(node.getUserObject());
        } else {
            checked.remove(node.getUserObject());
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            setChecked((DefaultMutableTreeNode) node.getChildAt(i), check);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Any command other than "OK" counts as not confirmed.
        confirmed = "OK".equals(e.getActionCommand());
        setVisible(false);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The checked items, in tree order, without the root.
     */
    public List getSelectedItems() {
        List list = new ArrayList();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // Preorder lists each parent before its children, and siblings in model order.
        for (java.util.Enumeration en = root.preorderEnumeration(); en.hasMoreElements();) {
            Object item = ((DefaultMutableTreeNode) en.nextElement()).getUserObject();
            // The root is left out by identity comparison with model.getRoot(). An item that
            // appears at several places in the tree is listed once for each place.
            if (item != model.getRoot() && checked.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }
}
