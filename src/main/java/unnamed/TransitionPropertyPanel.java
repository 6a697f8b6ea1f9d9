/*
 * Property panel for a transition that shows the source and target names as labels and the
 * trigger, guard and effect names as text fields. updateView fills these widgets through a
 * TransitionEditor built on the current element. getChoices packages the three field texts into a
 * single ModelParameters modify request under the keys "t7", "g1" and "e11". buildComponents must
 * run before either method, since both dereference the widget fields.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransitionPropertyPanel extends ModelElementPanel {


    protected JLabel sourceLabel = null;
    protected JLabel targetLabel = null;
    protected TextField eventField = null;
    protected TextField guardField = null;
    protected TextField actionField = null;

    @Override
	protected void buildComponents() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel subpanel = new JPanel();
        FormLayout formlayout = new FormLayout();
        subpanel.setLayout(formlayout);
        sourceLabel = new JLabel("");
        addLabeledRow(subpanel, formlayout, "Source", sourceLabel);
        targetLabel = new JLabel("");
        addLabeledRow(subpanel, formlayout, "Target", targetLabel);
        eventField = new TextField();
        eventField.setBackground(Color.white);
        addLabeledRow(subpanel, formlayout, "Event", eventField);
        guardField = new TextField();
        guardField.setBackground(Color.white);
        addLabeledRow(subpanel, formlayout, "Guard", guardField);
        actionField = new TextField();
        actionField.setBackground(Color.white);
        addLabeledRow(subpanel, formlayout, "Action", actionField);
        // Placing the form at North keeps its rows at their preferred height at the top instead of
        // stretching them over the whole panel.
        panel.add("North", subpanel);
        add(panel);
    }

    @Override
	public List getChoices() {
        List list = new ArrayList();
        list.add(createModelParameters());
        return list;
    }

	protected ModelParameters createModelParameters() {
        // The request targets the panel's current element and names Transition as its class.
        ModelParameters modelparameters = new ModelParameters(element, ModelParameters.MODIFY,
                Transition.class);
        modelparameters.put("t7", eventField.getText());
        modelparameters.put("g1", guardField.getText());
        modelparameters.put("e11", actionField.getText());
        return modelparameters;
    }

    @Override
	public String getTitle() {
        return getLocalizedString("Base");
    }

    @Override
	protected void updateView() {
        initialize();
        TransitionEditor transitiondialog = new TransitionEditor(null,
                (Transition) element);
        // Source and target are read without null checks, so the transition must have both; a
        // missing trigger, guard or effect shows as an empty field.
        sourceLabel.setText(transitiondialog.getSource().getNameString());
        targetLabel.setText(transitiondialog.getTarget().getNameString());
        if (transitiondialog.getTrigger() != null) {
            eventField.setText(transitiondialog.getTrigger().getNameString());
        } else {
            eventField.setText("");
        }
        if (transitiondialog.getGuard() != null) {
            guardField.setText(transitiondialog.getGuard().getNameString());
        } else {
            guardField.setText("");
        }
        if (transitiondialog.getEffect() != null) {
            actionField.setText(transitiondialog.getEffect().getNameString());
        } else {
            actionField.setText("");
        }
    }

}
