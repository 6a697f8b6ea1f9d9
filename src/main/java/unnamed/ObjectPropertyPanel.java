package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Property panel of an object (ClassifierModel): its name, its class chosen from the classes of
 * the document, and a table of its attribute values (slots).
 */
public class ObjectPropertyPanel extends ModelElementPanel {

    protected TextField nameField = null;
    protected ModelUpdateComboBox baseClassCombo = null;
    protected JTable slotTable = null;
    protected SlotTableModel slotModel = null;

    protected void buildComponents() {
        // Editors stay disabled while built so that setting values is not taken as user edits.
        setEditorsEnabled(false);
        FormLayout layout = new FormLayout();

        JPanel comps = new JPanel(new BorderLayout());
        JPanel north = new JPanel();
        north.setLayout(layout);

        nameField = new TextField(10);
        addLabeledRow(north, layout, "Name", nameField);

        baseClassCombo = new ModelUpdateComboBox();
        // NONE is always the first entry, standing for an object without a class.
        baseClassCombo.addItem(ObjectEditor.NONE);
        addModelTypeItems(baseClassCombo);
        baseClassCombo.addPopupMenuListener(new EmptyPopupMenuListener(this));
        baseClassCombo.setBackground(Color.white);
        addLabeledRow(north, layout, "BaseClass", baseClassCombo);

        JButton propertyButton = new JButton(getLocalizedString("Property"));
        propertyButton.setToolTipText(getLocalizedString("Property.BaseClass.Tooltip"));
        propertyButton.addActionListener(new ActionCommand("OpenClassifierPropertyView"));

        JButton newButton = new JButton(getLocalizedString("New"));
        newButton.setToolTipText(getLocalizedString("New.BaseClass.Tooltip"));
        newButton.addActionListener(new ActionCommand("OpenNewClassifierPropertyView"));

        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
        buttonPanel.add(propertyButton);
        buttonPanel.add(newButton);

        // An empty label fills the label column so the buttons line up under the editors.
        JLabel buttonLabel = new JLabel("");
        layout.addComponent(buttonLabel, 1, false);
        north.add(buttonLabel);
        layout.addComponent(buttonPanel, 2, true);
        north.add(buttonPanel);

        // Attribute values of the object: one row per slot.
        slotModel = new SlotTableModel(this);
        slotModel.addColumn("Name");
        slotModel.addColumn("Value");
        slotTable = new JTable(slotModel);

        comps.add("North", north);
        comps.add("Center", new JScrollPane(slotTable));
        add(comps);
        setEditorsEnabled(true);
    }

    public void updateView() {
        initialize();
        setEditorsEnabled(false);

        refreshBaseClasses();
        nameField.setText(element.getNameString());

        Classifier baseClass = getClassOf((ClassifierModel) element);
        if (baseClass != null) {
            baseClassCombo.setSelectedItem(baseClass);
        } else {
            baseClassCombo.setSelectedItem(ObjectEditor.NONE);
        }

        // The table is refilled from the slots, each row showing the attribute and its value.
        slotModel.setRowCount(0);
        List slots = ((ClassifierModel) element).getAllSlots();
        for (int i = 0; slots != null && i < slots.size(); i++) {
            AttributeLink slot = (AttributeLink) slots.get(i);
            Attribute attribute = slot.getAttribute();
            Instance value = slot.getValue();
            Vector row = new Vector();
            row.add(attribute == null ? "" : attribute.getNameString());
            row.add(value == null ? "" : value.getNameString());
            slotModel.addRow(row);
        }

        setEditorsEnabled(true);
    }

    /**
     * Rebuilds the class combo from the document and reselects the object's class.
     */
    public void refreshBaseClasses() {
        Classifier baseClass = getClassOf((ClassifierModel) element);
        baseClassCombo.removeAllItems();
        baseClassCombo.addItem(ObjectEditor.NONE);
        addModelTypeItems(baseClassCombo);
        if (baseClass != null) {
            baseClassCombo.setSelectedItem(baseClass);
        }
        baseClassCombo.doLayout();
    }

    public void setBaseClass(Classifier classifier) {
        baseClassCombo.setSelectedItem(classifier);
    }

    /**
     * The class selected in the combo, or null when NONE is selected.
     */
    public Classifier getOwner() {
        Object obj = baseClassCombo.getSelectedItem();
        if (obj instanceof Classifier) {
            return (Classifier) obj;
        }
        return null;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    public List getChoices() {
        List list = new ArrayList();
        list.add(createParameters());
        return list;
    }

    /**
     * "n0" carries the name and "c19" a one-element Vector with the class, or NONE when no class
     * of the current document is selected.
     */
    protected ModelParameters createParameters() {
        ModelParameters result = new ModelParameters(element, ModelParameters.MODIFY,
                ClassifierModel.class);
        String newName = nameField.getText();
        if (newName != null) {
            result.put("n0", newName);
        }
        Vector classes = new Vector();
        Object obj = baseClassCombo.getSelectedItem();
        if (obj instanceof Classifier && getCurrentDocument().contains((Classifier) obj)) {
            classes.add(obj);
        } else {
            classes.add(ObjectEditor.NONE);
        }
        result.put("c19", classes);
        return result;
    }

    // the first classifier of the object, or null
    private static Classifier getClassOf(ClassifierModel object) {
        List classifiers = object.getAllClassifiers();
        if (classifiers != null && classifiers.size() > 0 && classifiers.get(0) instanceof Classifier) {
            return (Classifier) classifiers.get(0);
        }
        return null;
    }
}
