/*
 * Shows a Dependency's name, stereotype and definition in a Swing form and turns the edited values
 * into ModelParameters requests. buildComponents lays out the fields; updateView fills them
 * through DependencyLinkHelper and StereotypeEditor; getChoices reads them back into a MODIFY
 * request for the dependency plus at most one ADD, MODIFY or DELETE request for its first
 * stereotype. The element must be a Dependency before updateView runs, since it is cast. The keys
 * n0, d0 and e2 tie these requests to whatever applies them.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * リレーション属性パネル.
 */
public class DependencyPropertyPanel extends ModelElementPanel {

    /**
     * Name text field.
     */
    protected TextField nameField = null;

    /**
     * Stereotype text field.
     */
    protected TextField stereotypeField = null;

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
        // so under BorderLayout the text area takes the remaining height.
        JPanel formPanel = new JPanel();

        // create layout of form panel.
        FormLayout formLayout = new FormLayout();
        formPanel.setLayout(formLayout);

        // name
        nameField = new TextField(10);
        addLabeledRow(formPanel, formLayout,
                      "Name", nameField);

        // stereotype
        stereotypeField = new TextField();
        stereotypeField.setBackground(Color.white);
        addLabeledRow(formPanel, formLayout,
                      "Stereotype", stereotypeField);

        // comment
        addLabeledRow(formPanel, formLayout, "Definition", null);
        // The Definition row above is added with no component, as a label only; its text area
        // lives in the scroll pane below the form.
        definitionArea = new MultiLineTextArea();
        JScrollPane definitionPanel = new JScrollPane(definitionArea);


        // add components
        mainPanel.add("North", formPanel);
        mainPanel.add("Center", definitionPanel);
        add(mainPanel);
    }


    public void updateView() {

        initialize();
        final DependencyLinkHelper dep = new DependencyLinkHelper(null, (Dependency)element);

        // name
        String name = dep.getName();
        // A null name or definition leaves the field's current text unchanged.
        if (name != null) nameField.setText(name);

        // comment
        String definition = dep.getDefinition();
        if (definition != null) definitionArea.setText(definition);

        // stereotype
        ExtensibleElement stereotype = ((Dependency)element).getStereotype();
        // With no stereotype the field is cleared; otherwise it shows the name read through
        // StereotypeEditor.
        if (stereotype == null) {
            stereotypeField.setText("");
        } else {
            StereotypeEditor stLabel = new StereotypeEditor(null, stereotype);
            stereotypeField.setText(stLabel.getName());
        }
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
        // n0 and d0 are added only for non-null text, and the request is returned even if both are
        // missing, so getChoices always includes it.
        ModelParameters params = new ModelParameters(element, ModelParameters.MODIFY, Dependency.class);

        String name = nameField.getText();
        if (name != null) params.put("n0", name);

        String definition = definitionArea.getText();
        if (definition != null) params.put("d0", definition);

        return params;
    }

    protected ModelParameters buildStereotypeParameters() {
        ModelParameters params = null;
        List elemStereotypes = element.getStereotypes();
        if (elemStereotypes == null) {
            Logger.logWarning();
        }
        // Only the first stereotype is considered. With none, non-empty text yields an ADD
        // carrying the element under e2 and empty text yields no request; with one, non-empty text
        // yields MODIFY and empty text DELETE.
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
            // Every request kind carries the field text under n0, DELETE included, where the text
            // is empty or null.
            params.put("n0", stereotypeField.getText());
        }
        return params;
    }
}
