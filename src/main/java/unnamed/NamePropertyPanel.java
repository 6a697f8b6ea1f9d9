/*
 * Shows one name field for an ActionState element and turns it into a one-item list holding a
 * MODIFY ModelParameters with the field's text. updateView loads the element's name string,
 * showing an empty field when it is null.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Property panel with a single name field for an element of type ActionState.
 */
public class NamePropertyPanel extends ModelElementPanel {

    protected TextField nameField = null;

    protected void buildComponents() {
        JPanel comps = new JPanel(new BorderLayout());
        JPanel east = new JPanel();
        FormLayout layout = new FormLayout();
        east.setLayout(layout);

    	nameField = new TextField();
        nameField.setBackground(Color.white);
    	addLabeledRow(east, layout, "Name", nameField);

        comps.add("North", east);
        add(comps);
    }

    public List getChoices() {
    	List list = new ArrayList();

    	// Parameter "n0" carries the name text.
    	ModelParameters result
    		= new ModelParameters(
    			element,
    			ModelParameters.MODIFY,
    			ActionState.class);
    	// The field text is put without a null check.
    	result.put("n0", nameField.getText());

    	list.add(result);
    	return list;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    protected void updateView() {
        initialize();

        // The cast requires the panel's element to be an ActionState; any other type throws
        // ClassCastException here.
        ActionState state = (ActionState)this.element;
        if (!((state.getNameString() == null))) {
            nameField.setText(state.getNameString());
        } else {
            nameField.setText("");
        }
    }
}
