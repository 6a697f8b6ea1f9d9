/*
 * Edits a Subsystem's name, stereotype, instantiable flag and definition, and shows its namespace
 * path. updateView casts the element to Subsystem, shows the first stereotype's name, then copies
 * SubsystemEditor's property table into the form through applyValues. getChoices turns the form
 * back into a MODIFY request naming PackageElement as its class, plus an optional request for the
 * stereotype. The keys n0, i47 and d0 link the table read in applyValues to the parameters written
 * in buildParameters, so a key changed on one side must change on the other.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Model element panel which edits name, stereotype, instantiable flag
 * and definition of a model element.
 */
public class SubsystemPropertyPanel extends ModelElementPanel {

    /**
     * Ancestor label.
     */
    protected JLabel packageLabel = null;

    /**
     * Name text field.
     */
    protected TextField nameField = null;

    /**
     * Stereotype text field.
     */
    protected TextField stereotypeField = null;

    /**
     * Instantiable combo box.
     */
    protected ModelUpdateComboBox instantiableBox = null;

    /**
     * Definition.
     */
    protected MultiLineTextArea definitionArea = null;

    /**
     * Build the components of the panel.
     */
    protected void buildComponents() {

        // create components.
        JPanel mainPanel = new JPanel(new BorderLayout());
        // The form goes to the north of mainPanel and the definition's scroll pane to the center,
        // where it takes the remaining height.
        JPanel formPanel = new JPanel();

        // create layout of form panel.
        FormLayout formLayout = new FormLayout();
        formPanel.setLayout(formLayout);

        // package
        packageLabel = new JLabel();
        addLabeledRow(formPanel, formLayout,
                      "Package", packageLabel);

        // name
        nameField = new TextField(10);
        addLabeledRow(formPanel, formLayout,
                      "Name", nameField);

        // stereotype
        stereotypeField = new TextField();
        stereotypeField.setBackground(Color.white);
        addLabeledRow(formPanel, formLayout,
                      "Stereotype", stereotypeField);

        // instantiable
        instantiableBox = new ModelUpdateComboBox();
        // The combo holds exactly Boolean.TRUE and Boolean.FALSE, so a Boolean read from i47
        // selects one of them.
        instantiableBox.addItem(Boolean.TRUE);
        instantiableBox.addItem(Boolean.FALSE);
        instantiableBox.setBackground(Color.white);
        addLabeledRow(formPanel, formLayout,
                      "Instantiable", instantiableBox);

        // comment
        addLabeledRow(formPanel, formLayout, "Definition", null);
        // The Definition row above is a label only; the text area is placed below the form in its
        // own scroll pane.
        definitionArea = new MultiLineTextArea();
        JScrollPane definitionPanel = new JScrollPane(definitionArea);


        // add components
        mainPanel.add("North", formPanel);
        mainPanel.add("Center", definitionPanel);
        add(mainPanel);
    }

    public void updateView() {
        initialize();
        // The editor gets null as its store; only its getProperties table is read here.
        SubsystemEditor namespace = new SubsystemEditor(null, (Subsystem)element);
        // stereotype
        List elemStereotypes = element.getStereotypes();
        // Only the first stereotype is shown; a null or empty list leaves the field empty.
        if (elemStereotypes == null || elemStereotypes.size() == 0) {
            stereotypeField.setText("");
        } else {
            ExtensibleElement stereotypeOfElement = (ExtensibleElement)elemStereotypes.get(0);
            StereotypeEditor stLabel = new StereotypeEditor(null, stereotypeOfElement);
            stereotypeField.setText(stLabel.getName());
        }
        // applyValues fills name, path, instantiable flag and definition but not the stereotype
        // field set just above.
        applyValues(namespace.getProperties());
    }


    public void applyValues(Hashtable p) {

        String name = (String)p.get("n0");
        nameField.setText(name);

        // ancestor label
        String path = getNamespacePath(element);
        // The tooltip repeats the full path, and the minimum size keeps the label at least 100
        // pixels wide and 10 high.
        packageLabel.setText(path);
        packageLabel.setToolTipText(path);
        packageLabel.setMinimumSize(new Dimension(100, 10));

        // i47 must hold a Boolean or null, since the value is cast.
        Boolean instantiable = (Boolean)p.get("i47");
        instantiableBox.setSelectedItem(instantiable);

        String comment = (String)p.get("d0");
        definitionArea.setText(comment);
    }

    public List getChoices() {
        List choices = new ArrayList();

        ModelParameters params = buildParameters();
        if (params != null) {
            choices.add(params);
        }

        ModelParameters sparams = buildStereotypeParameters();
        if (sparams != null) {
            choices.add(sparams);
        }

        return choices;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    protected ModelParameters buildParameters() {
        // The request names PackageElement as its class; n0 and d0 are added only for non-null
        // text, and the request is returned either way, so getChoices always includes it.
        ModelParameters params = new ModelParameters(element, ModelParameters.MODIFY, PackageElement.class);

        String name = nameField.getText();
        if (name != null) {
            params.put("n0", name);
        }

        // i47 is put unconditionally, whatever getSelectedItem returns, including null when
        // nothing is selected.
        Object instantiability = instantiableBox.getSelectedItem();
        params.put("i47", instantiability);

        String definition = definitionArea.getText();
        if (definition != null) params.put("d0", definition);

        return params;
    }

    protected ModelParameters buildStereotypeParameters() {
        ModelParameters params = null;
        List elemStereotypes = element.getStereotypes();
        // A null stereotype list is logged and yields no stereotype request at all, so getChoices
        // then returns only the main request.
        if (elemStereotypes == null) {
            Logger.logWarning();
            return null;
        }
        // With no stereotype, non-empty text yields an ADD carrying the element under e2 and empty
        // text yields nothing; with one, only the first is used, and non-empty text modifies it
        // while empty text deletes it.
        if (elemStereotypes.size() == 0) {
            // If element doesn't have stereotype
            // Create New stereotypeElement
            String text = stereotypeField.getText();
            if (text != null && !text.equals("")) {
                params = new ModelParameters(null, ModelParameters.ADD, ExtensibleElement.class);
                params.put("e2", element);
            }
        } else {
            // If element has stereotype
            // Modify stereotypeElement
            ExtensibleElement stereotypeOfElement = (ExtensibleElement)elemStereotypes.get(0);
            String text = stereotypeField.getText();
            if (text != null && !text.equals("")) {
                // Modify Stereotype
                params = new ModelParameters(stereotypeOfElement, ModelParameters.MODIFY, ExtensibleElement.class);
            } else {
                // Delete Stereotype
                params = new ModelParameters(stereotypeOfElement, ModelParameters.DELETE, ExtensibleElement.class);
            }
        }

        if (params != null) {
            // Every request kind carries the field text under n0, DELETE included, where that text
            // is empty or null.
            params.put("n0", stereotypeField.getText());
        }
        return params;
    }
}
