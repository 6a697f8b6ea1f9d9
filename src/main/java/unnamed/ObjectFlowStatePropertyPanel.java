/*
 * A property panel with two white text fields, one for the object name and one for the state.
 * updateView fills them from the element's type name and that type's first in-state. getChoices
 * returns one MODIFY parameter set carrying both field texts.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ObjectFlowStatePropertyPanel extends ModelElementPanel {
	
    protected TextField objectNameField = null;
    protected TextField stateField = null;

    /**
     * Placing the form in the north of a BorderLayout panel keeps both rows at the top.
     */
    protected void buildComponents() {
        JPanel p1 = new JPanel(new BorderLayout());
        JPanel p2 = new JPanel();

        FormLayout form = new FormLayout();
        p2.setLayout(form);
        objectNameField = new TextField();
        objectNameField.setBackground(Color.white);
        addLabeledRow(p2, form, "ObjectName", objectNameField);

        stateField = new TextField();
        stateField.setBackground(Color.white);
        addLabeledRow(p2, form, "State", stateField);

        p1.add("North",p2);
        this.add(p1);
    }

    public List getChoices() {	
    	List allChoices = new ArrayList();
    	ModelParameters p;
        p = new ModelParameters(
                element, ModelParameters.MODIFY,
                ActionState.class);
            // The keys t9 and i15 are used as given. The texts are read at the moment getChoices
            // runs, so they reflect any user edits.
            p.put("t9",objectNameField.getText());
            p.put("i15",stateField.getText());
        allChoices.add(p);  
    	return allChoices;
    }
    
	public String getTitle() {
		  return getLocalizedString("Base");
	}
     protected void updateView() {

        // initialize runs first, before the fields are filled from the element.
        initialize();
        OperationSignature signature;
        // The element must be an ObjectFlowState, otherwise the cast throws ClassCastException.
        signature = (OperationSignature)element;

    	if(signature.getType()!= null) {
    		objectNameField.setText(signature.getType().getNameString());
    	} else {
            // Both fields are set to empty when there is no value, so text from a previous element
            // does not remain.
            objectNameField.setText("");
    	}
        // The type is cast to ObjectType, and the state field shows the string form of its first
        // in-state.
        ObjectType objType = (ObjectType) signature.getType();
    	if(objType != null && !objType.getInStates().isEmpty()) {
    		stateField.setText(objType.getInStates().get(0).toString() );
    	} else {
            stateField.setText("");
    	}
    }
}
