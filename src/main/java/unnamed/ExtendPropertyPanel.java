/*
 * Lets the user edit the name and definition of an extend link, with a fixed "extend" stereotype
 * shown but not editable. updateView reads the current values through an ExtendModelEditor.
 * getChoices packs the field contents into one MODIFY parameter set for the element, with the name
 * under "n0" and the definition under "d0".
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
 * Panel to edit an extend relation
 */
public class ExtendPropertyPanel extends ModelElementPanel {

    protected TextField nameField = null;

    protected TextField stereotypeField = null;

    protected MultiLineTextArea definitionArea = null;


    /**
     * @see unnamed.ModelElementPanel#buildComponents()
     */
    protected void buildComponents() {

        JPanel stuff = new JPanel(new BorderLayout());
        
        JPanel nestedPane = new JPanel();
        FormLayout nestedLayout = new FormLayout();
        nestedPane.setLayout(nestedLayout);
        
        nameField = new TextField(10);
        
        addLabeledRow(nestedPane, nestedLayout, "Name", nameField);
        
        // The stereotype is fixed, read-only text; createParameters never reads it, so it cannot
        // change here.
        stereotypeField = new TextField();
        stereotypeField.setBackground(Color.lightGray);
        stereotypeField.setText("extend");
        stereotypeField.setEditable(false);
        
        addLabeledRow(nestedPane, nestedLayout, "Stereotype", stereotypeField);
        
        // This label has no field of its own; the definition area is placed below the form in the
        // CENTER region, so it can grow with the panel.
        addLabeledRow(nestedPane, nestedLayout, "Definition", null);

        stuff.add(BorderLayout.NORTH, nestedPane);
        
        definitionArea = new MultiLineTextArea();
        stuff.add(BorderLayout.CENTER, new JScrollPane(definitionArea));        

        add(stuff);

    }


    /**
     * @see unnamed.ModelElementPanel#updateView()
     */
    public void updateView() {

        initialize();

        // The element must be a BaseExtensionLink; any other type fails this cast with
        // ClassCastException.
        ExtendModelEditor ed =
            new ExtendModelEditor(null, (BaseExtensionLink)element);

        String name = ed.getName();
        // A null name or definition leaves the current field text in place rather than clearing
        // it.
        if (name != null) {
            nameField.setText(name);
        }

        String definition = ed.getDefinition();
        if (definition != null) {
            definitionArea.setText(definition);
        }
    }


    /**
     * @see unnamed.ModelElementPanel#getChoices()
     */
    public List getChoices() {

        List list = new ArrayList();
        ModelParameters modelParameters = createParameters();
        // The returned list holds at most one parameter set.
        if (modelParameters != null) {
          list.add(modelParameters);
        }
        return list;
    }


    /**
     * @see unnamed.ModelElementPanel#getTitle()
     */
    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Base");
    }


    /**
     * create model parameters
     */
    protected ModelParameters createParameters() {

        ModelParameters modelParameters =
          new ModelParameters(
              element, ModelParameters.MODIFY,
              BaseExtensionLink.class
              );

        String name = nameField.getText();
        if (name != null) {
            modelParameters.put("n0", name);
        }

        // JTextArea returns an empty string for an emptied area, so a cleared definition is still
        // sent under "d0".
        String definition = definitionArea.getText();
        if (definition != null) {
            modelParameters.put("d0", definition);
        }

        return modelParameters;
    }

} // ExtendPropertyPanel --//
