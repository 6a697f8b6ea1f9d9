/*
 * Property panel with a single name field for a stub state. updateView copies the element's name
 * into the field, and getChoices turns the field text back into one MODIFY parameter set.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class StubStatePropertyPanel extends ModelElementPanel {
    protected TextField nameField = null;

    protected void buildComponents(){
        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel panel = new JPanel();
        // The name field is added as a labeled row of a FormLayout panel placed at the top of the
        // main panel.
        FormLayout layout = new FormLayout();
        panel.setLayout(layout);
        nameField = new TextField();
        nameField.setBackground(Color.white);
        addLabeledRow(panel, layout, "Name", nameField);
        mainPanel.add("North", panel);
        add(mainPanel);
    }

    /**
     * Returns one parameter set for the element, holding the current field text.
     */
    public List getChoices(){
        List vector = new ArrayList();
        ModelParameters p=new ModelParameters(element,ModelParameters.MODIFY,
        ActionState.class);
        // The field text is stored as-is, so an emptied field gives an empty string rather than
        // null.
        p.put("n0",nameField.getText());
        vector.add(p);
        return vector;
    }

    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Base");
    }

    /**
     * element must be a StubState. A null name is shown as an empty field.
     */
    protected void updateView(){
        initialize();
        StubState marker = (StubState)element;
        if (marker.getNameString() != null)
        nameField.setText(marker.getNameString());
        else nameField.setText("");
    }
}
