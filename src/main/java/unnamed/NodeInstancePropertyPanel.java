/*
 * Edits a node instance: its name, the node that types it, and a free-text definition.
 * buildComponents lays out the form, and updateView reloads the node list and copies the element's
 * current values into the fields. createParameters reads the fields back into one modify request
 * with keys "n0", "c19" and "d0". reloadNodeTypes and addModelTypeItems rebuild the combo from the
 * current document, and after the first entry, NONE, they add the document's types.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Property panel for an element cast to NodeInstance, with a name field, a node type combo and a definition
 * area. The edited values are handed back as one ModelParameters by getChoices.
 */
public class NodeInstancePropertyPanel extends ModelElementPanel {

    protected TextField nameField = null;
    protected ModelUpdateComboBox nodeTypeCombo = null;
    protected MultiLineTextArea definitionArea = null;
    private List classifierList = new ArrayList();

    private ModelUpdateListener updateLog = new ModelUpdateListener("ModelUpdate");

    protected void buildComponents() {
        // Editors stay disabled while the form is assembled and are enabled again at the end;
        // updateView follows the same pattern while it fills the fields.
        setEditorsEnabled(false);
        JPanel north = new JPanel(new BorderLayout());
        JPanel p1 = new JPanel();
        FormLayout layout = new FormLayout();
        p1.setLayout(layout);
        nameField = new TextField(10);
        addLabeledRow(p1, layout, "Name", nameField);

        nodeTypeCombo = new ModelUpdateComboBox();
        // NONE is added first, so it heads the list before every model type.
        nodeTypeCombo.addItem(NodeInstanceCreator.NONE);
        addModelTypeItems(nodeTypeCombo);
        nodeTypeCombo.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }
            public void popupMenuCanceled(PopupMenuEvent e) {}
        });
        nodeTypeCombo.setBackground(Color.white);
        addLabeledRow(p1, layout, "Node Type", nodeTypeCombo);

        JButton propButton = new JButton(getLocalizedString("Property"));
        propButton.setToolTipText(getLocalizedString("Property.BaseNode.Tooltip"));
        propButton.addActionListener(new ActionCommand("OpenNodePropertyView"));

        JButton newButton = new JButton(getLocalizedString("New"));
        newButton.setToolTipText(getLocalizedString("New.BaseNode.Tooltip"));
        newButton.addActionListener(new ActionCommand("OpenNewNodePropertyView"));

        JPanel btnPane = new JPanel(new GridLayout(1, 0));
        btnPane.add(propButton);
        btnPane.add(newButton);

        JLabel dummy = new JLabel("");
        layout.addComponent(dummy, 1, false);
        p1.add(dummy);

        layout.addComponent(btnPane, 2, true);
        p1.add(btnPane);

        // Only the label is added here. The definition area itself goes into the Center of north
        // below, inside a scroll pane, so it takes the remaining height.
        addLabeledRow(p1, layout, "Definition", null);
        north.add("North", p1);

        definitionArea = new MultiLineTextArea();
        north.add("Center", new JScrollPane(definitionArea));

        add(north);

        setEditorsEnabled(true);
    }



    public void updateView() {
        initialize();
        setEditorsEnabled(false);

        // The list is rebuilt first, so the selections below refer to the current document's
        // contents.
        reloadNodeTypes();

        // Built with a null first argument and used here only to read the name and the definition.
        NodeInstanceCreator instance = new NodeInstanceCreator(null, (NodeInstance)element);
        nameField.setText(instance.getName());

        List classes = ((NodeInstance)element).getAllClassifiers();

        // Only the first classifier is used. If it is not a Node, no selection is made here and
        // the combo keeps what reloadNodeTypes left selected. A null or empty list selects NONE.
        if (classes != null && classes.size() != 0) {
            Object obj = classes.get(0);
            if (obj != null && obj instanceof Node) {
                Node node = (Node)obj;
                nodeTypeCombo.setSelectedItem(node);
            }
        } else {
            nodeTypeCombo.setSelectedItem(NodeInstanceCreator.NONE);
        }

        definitionArea.setText(instance.getDefinition());

        setEditorsEnabled(true);
    }

    public void reloadNodeTypes() {

        Node typeNode = null;

        // The current type is read before removeAllItems empties the combo and its selection, so
        // it can be selected again afterwards.
        List typeList = ((NodeInstance)element).getAllClassifiers();
        if (typeList != null && typeList.size() != 0) {
            Object o = typeList.get(0);
            if (o != null && o instanceof Node) {
                typeNode = (Node)o;
            }
        }

        nodeTypeCombo.removeAllItems();
        nodeTypeCombo.addItem(NodeInstanceCreator.NONE);
        addModelTypeItems(nodeTypeCombo);

        if (typeNode != null) {
            nodeTypeCombo.setSelectedItem(typeNode);
        }

        nodeTypeCombo.doLayout();
    }



    public String getTitle() {
        return getLocalizedString("Base");
    }

    public List getChoices() {
        List choices = new ArrayList();
        choices.add(createParameters());
        return choices;
    }

    protected ModelParameters createParameters() {
        ModelParameters parameters = new ModelParameters(
            element, ModelParameters.MODIFY,
            NodeInstance.class);
        // The name goes under "n0" and the definition under "d0"; both are skipped only when
        // getText returns null.
        if (nameField.getText() != null) {
            parameters.put("n0", nameField.getText());
        }

        Object typeObj = nodeTypeCombo.getSelectedItem();
        Vector v = new Vector();
        // The type is sent as a one-element Vector. A Node that the current document no longer
        // contains is sent as NONE, as are NONE itself and any other item; for example, a node
        // deleted after the list was loaded.
        if (typeObj instanceof Node && getCurrentDocument().contains((Node)typeObj)) {
            v.add(0, typeObj);
            parameters.put("c19", v);
        } else {
            v.add(0, NodeInstanceCreator.NONE);
            parameters.put("c19", v);
        }

        if (definitionArea.getText() != null) {
            parameters.put("d0", definitionArea.getText());
        }

        return parameters;
    }

    public void addModelTypeItems(JComboBox combo) {
        // Every element returned must be a Classifier, or the cast throws ClassCastException.
        List types = getCurrentDocument().getSortedElementsFor((NodeInstance)element);
        for (Iterator it = types.iterator(); it.hasNext();) {
            Classifier classifier = (Classifier)it.next();
            combo.addItem(classifier);
        }
        combo.setMinimumSize(new Dimension(20, 5));
    }

    public void selectNodeType(Node typeNode) {
        nodeTypeCombo.setSelectedItem(typeNode);
    }

    /**
     * Returns null when NONE or any other non-Node item is selected.
     */
    public Classifier getSelectedNodeType() {
        Object o = nodeTypeCombo.getSelectedItem();
        if (o instanceof Node) {
            return (Classifier)o;
        }
        return null;
    }
}
