/*
 * Shows and edits one communication message held in element: name, argument, guard, return value,
 * operation, sender and receiver names, and an asynchronous flag. buildComponents lays out the
 * form once; updateView fills it from the message's action and guard; createModelParameters reads
 * it back into a MODIFY ModelParameters keyed by short codes. The operation combo drives the name
 * field: choosing a real Operation copies its name and locks the field, while the placeholder
 * restores the action's own name for editing.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MessagePropertyPanel
    extends ModelElementPanel
{
    /**
     * Every editor stays null until buildComponents runs, so updateView, createModelParameters and
     * the combo helpers need it to have run first.
     */
    private TextField nameField = null;
    private TextField argumentField = null;
    private TextField guardField = null;
    private JLabel messageSourceLabel = null;
    private JLabel messageTargetLabel = null;
    private TextField returnValueField = null;
    private ModelUpdateComboBox operationCombo = null;
    private ViewMenuActions asynchronousCheck = null;
    /**
     * Shared by every row in buildComponents; created in the constructor.
     */
    protected FormLayout layout = null;

    public MessagePropertyPanel() {
        super();
        layout = new FormLayout();
    }

    protected void buildComponents() {
        // Editors are disabled while the form is assembled and re-enabled at the end, the same
        // bracket updateView uses while it loads values.
        setEditorsEnabled(false);

        JPanel northPanel = new JPanel(new BorderLayout());

        JPanel adapterPanel = new JPanel();
        adapterPanel.setLayout(layout);

        nameField = new TextField(10);
        nameField.setBackground(Color.white);
        addLabeledRow(adapterPanel, layout, "Name", nameField);

        argumentField = new TextField();
        argumentField.setBackground(Color.white);
        addLabeledRow(adapterPanel, layout, "Argument", argumentField);

        guardField = new TextField();
        guardField.setBackground(Color.white);
        addLabeledRow(adapterPanel, layout, "Guard", guardField);

        returnValueField = new TextField();
        returnValueField.setBackground(Color.white);
        addLabeledRow(adapterPanel, layout, "ReturnValue", returnValueField);

        // The placeholder is the first entry, here and after each reloadOperations.
        operationCombo = new ModelUpdateComboBox();
        operationCombo.addItem(MessageEditor.UNSPECIFIED_OPERATION);
        operationCombo.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent pople) {}
            // Any close of the popup, chosen or cancelled, re-syncs the name field with the
            // current selection.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent pople) {
                updateNameField();
            }
            public void popupMenuCanceled(PopupMenuEvent pople) {}
        });

        operationCombo.setBackground(Color.white);
        addLabeledRow(adapterPanel, layout, "Operation", operationCombo);

        JButton propertyButton =
            new JButton(ModelElementPanel.getLocalizedString("Property"));
        propertyButton.setToolTipText(
            ModelElementPanel.getLocalizedString("Property.Operation.Tooltip"));
        propertyButton.addActionListener(
            new ActionCommand("OpenMethodPropertyView"));

        JButton newButton = new JButton(ModelElementPanel.getLocalizedString("New"));
        newButton.setToolTipText(ModelElementPanel.getLocalizedString("New.Method.Tooltip"));
        newButton.addActionListener(
            new ActionCommand("OpenNewMethodPropertyView"));

        JPanel buttonPanel = new JPanel(new GridLayout(1,0));

        buttonPanel.add(propertyButton);
        buttonPanel.add(newButton);

        // These two components bypass addLabeledRow: each is registered with layout and then added
        // to adapterPanel, in that order.
        JLabel dummy = new JLabel("");
        layout.addComponent(dummy, 1, false);
        adapterPanel.add(dummy);
        layout.addComponent(buttonPanel, 2, true);
        adapterPanel.add(buttonPanel);

        messageSourceLabel = new JLabel("");
        addLabeledRow(adapterPanel, layout, "MessageSource", messageSourceLabel);

        messageTargetLabel = new JLabel("");
        addLabeledRow(adapterPanel, layout, "MessageTarget", messageTargetLabel);

        // Hook for subclasses; rows added there land after source and target and before the
        // asynchronous check.
        this.addCustomFields(adapterPanel);

        asynchronousCheck =
            new ViewMenuActions(ModelElementPanel.getLocalizedString("Asynchronous"));

        layout.addComponent(asynchronousCheck, 3, true);
        adapterPanel.add(asynchronousCheck);

        northPanel.add("North", adapterPanel);
        this.add(northPanel);

        setEditorsEnabled(true);
    }

    protected void addCustomFields(JPanel adapterPanel) {}

    public void updateView() {
        initialize();
        setEditorsEnabled(false);

        MessageEditor messageLink = new MessageEditor(null,
            (CommunicationMessage) element);
        Action action =
            ((CommunicationMessage) element).getAction();
        // A message without an action keeps the fields as initialize left them, and the editors
        // stay disabled.
        if (action == null) return;

        // The combo is rebuilt before the action's operation is selected in it.
        reloadOperations();

        setSelectedOperation(action.getOperation());

        if (action.getActualArguments().size() > 0) {
            // Only the first actual argument is shown, read through
            // getValue().getBody().getBody().
            String argu = ((Argument) action.getActualArguments().get(0))
                .getValue().getBody().getBody();
            argumentField.setText(argu);
        } else {
            argumentField.setText("");
        }

        Guard guard = ((CommunicationMessage) element).getGuard();
        if (guard != null) {
            guardField.setText(guard.getNameString());
        } else guardField.setText("");
        String returnValue = ((CommunicationMessage) element).getReturnValue();
        if (returnValue != null) {
            returnValueField.setText(returnValue);
        } else returnValueField.setText("");

        if (messageLink.getSender() != null) {
            messageSourceLabel.setText(messageLink.getSender().getNameString());
        } else {
            messageSourceLabel.setText("");
        }
        if (messageLink.getReceiver() != null) {
            messageTargetLabel.setText(messageLink.getReceiver().getNameString());
        } else {
            messageTargetLabel.setText("");
        }

        Action cact = ((CommunicationMessage) element).getAction();
        // For action type 2 the checkbox is disabled, yet it still shows the action's
        // isAsynchronous value.
        if (cact.getActionType() == 2) {
            asynchronousCheck.setEnabled(false);
        } else {
            asynchronousCheck.setEnabled(true);
        }

        asynchronousCheck.setSelected(cact.isAsynchronous());

        setEditorsEnabled(true);
    }

    public List getChoices() {
        // Always a single-entry list holding a fresh createModelParameters result.
        List choiceList = new ArrayList();
        choiceList.add(createModelParameters());
        return choiceList;
    }

    /**
     * The name goes in only when non-null, and the operation only when something is selected.
     * "a10" always receives one of the two labels.
     */
    public ModelParameters createModelParameters() {
        ModelParameters modelParameters = 
			new ModelParameters(
				element, 
				ModelParameters.MODIFY, 
				CommunicationMessage.class
			);
        String name = nameField.getText();
        if(name != null) {
            modelParameters.put("n0", name);
        }
        // Argument, guard and return value are stored even when empty. The placeholder, when
        // selected, is stored under o7 as well, since only null is excluded.
        modelParameters.put("a9", argumentField.getText());
        modelParameters.put("m7", guardField.getText());
        modelParameters.put("m9", returnValueField.getText());
        if (operationCombo != null && operationCombo.getSelectedItem() != null) {
            modelParameters.put("o7", operationCombo.getSelectedItem());
        }
        if (asynchronousCheck.isSelected()) {
            modelParameters.put("a10", MessageEditor.ASYNCHRONOUS_LABEL);
        } else {
            modelParameters.put("a10", MessageEditor.SYNCHRONOUS_LABEL);
        }
        return modelParameters;
    }

    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Base");
    }

    /**
     * Returns null when the placeholder or nothing is selected.
     */
    public Operation getSelectedOperation() {
        Object selectObj = operationCombo.getSelectedItem();

        Operation ope = null;
        if (selectObj instanceof Operation) {
            ope = (Operation) selectObj;
        }

        return ope;
    }

    public void reloadOperations() {

        // The current operation is read before the combo is cleared, so it can be selected again
        // after the items are reloaded.
        Operation selectedOperation =
            ((CommunicationMessage) element).getAction()
            .getOperation();
        operationCombo.removeAllItems();
        operationCombo.addItem(MessageEditor.UNSPECIFIED_OPERATION);

        // Without a receiver the combo keeps only the placeholder.
        Classifier baseClassifier = getBaseClassifier();

        if (baseClassifier != null) {

            ModelElementPanel.fillVisibleFeatures(operationCombo,
                             baseClassifier);

            if (selectedOperation != null) {
                operationCombo.setSelectedItem(selectedOperation);
            }

            operationCombo.doLayout();
        }

        updateNameField();
    }

    /**
     * Builds a fresh MessageEditor on each call and returns the receiver's base, or null when the
     * message has no receiver.
     */
    public Classifier getBaseClassifier() {

        MessageEditor messageLink = new MessageEditor(null,
            (CommunicationMessage) element);

        if(messageLink.getReceiver() != null) {
            return messageLink.getReceiver().getBase();
        }
        return null;
    }

    public void setSelectedOperation(Operation ope) {
        // Null maps to the placeholder, which unlocks the name field in updateNameField.
        if (ope != null) {
            operationCombo.setSelectedItem(ope);
        } else {
            operationCombo.setSelectedItem(MessageEditor.UNSPECIFIED_OPERATION);
        }

        updateNameField();
    }

    public void updateNameField() {

        if (operationCombo.getSelectedItem() instanceof Operation) {
            Operation ope = (Operation) operationCombo.getSelectedItem();

            nameField.setText(ope.getNameString());

            // the name comes from the selected operation and cannot be edited
            nameField.setEditable(false);
            nameField.setBackground(Color.LIGHT_GRAY);

        } else {
            // With the placeholder or nothing selected, the name falls back to the action's own
            // name and becomes editable again; element must have an action here.
            Action action = ((CommunicationMessage) element).getAction();

            nameField.setText(action.getNameString());

            nameField.setEditable(true);
            nameField.setBackground(Color.WHITE);
        }
    }
}
