/*
 * Property panel for a submachine state with one text field for the submachine's name. updateView
 * fills the field from the current element, and getChoices returns the edited text as a single
 * modify parameter set for that element.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SubmachineStatePanel extends ModelElementPanel {

    protected TextField submachineNameField = null;

    /**
     * {@inheritDoc}
     */
    protected void buildComponents() {
        JPanel contents = new JPanel(new BorderLayout());
        JPanel panel = new JPanel();
        FormLayout layout = new FormLayout();
        panel.setLayout(layout);

        submachineNameField = new TextField();        
        submachineNameField.setBackground(Color.white);


        addLabeledRow(panel, layout, "SubmachineName", submachineNameField);

        contents.add("North", panel);

        add(contents);
    }

    /**
     * {@inheritDoc}
     */
    public List getChoices() {
        // Returns one parameter set for the current element.
        List list = new ArrayList();
        // The set names the current element, the MODIFY kind and the ActionState class, and
        // carries the field text under the key s9.
        ModelParameters parameters = new ModelParameters(element,
                                                         ModelParameters.MODIFY,
                                                         ActionState.class);


        parameters.put("s9", submachineNameField.getText());

        list.add(parameters);
        return list;
    }

    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Submachine");
    }

    protected void updateView() {
        initialize();
        // For an element that is not a SubmachineOwner the field keeps what initialize left; a
        // missing submachine shows an empty name.
        if(!(element instanceof SubmachineOwner))
            return;
        SubmachineOwner submachineState = (SubmachineOwner)element;
        if (submachineState.getSubmachine() != null)
            submachineNameField.setText(submachineState.getSubmachine().getNameString());
        else
            submachineNameField.setText("");
    }
}
