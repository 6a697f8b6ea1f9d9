/*
 * Builds a form that edits the element's name and base classifier, with buttons that fire
 * property-view commands, and turns the form into a single MODIFY ModelParameters request.
 * updateView fills the fields from the element and refreshBaseClasses reloads the combo's choices;
 * getChoices wraps createParameters in a one-item list. Editors are disabled while components are
 * built or filled and re-enabled afterwards.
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

/**
 * Property panel for an element of type Association with a name field and a base-class combo.
 */
public class ClassifierRolePropertyPanel extends ModelElementPanel {
    protected TextField nameField = null;
    protected ModelUpdateComboBox baseClassCombo = null;

    protected void buildComponents() {
        // Editors stay disabled until every component is added; updateView keeps the same disable,
        // fill, enable order.
        setEditorsEnabled(false);
        FormLayout layout = new FormLayout();

        JPanel comps = new JPanel(new BorderLayout());
        JPanel east = new JPanel();
        east.setLayout(layout);                    // use formlayout

        nameField = new TextField(10);
        addLabeledRow(east, layout, "Name", nameField);

        baseClassCombo = new ModelUpdateComboBox();
        // NONE is the first choice, so a base class can be cleared; the same list is rebuilt in
        // refreshBaseClasses.
        baseClassCombo.addItem(ClassifierRoleEditor.NONE);
        addModelTypeItems(baseClassCombo);
        baseClassCombo.addPopupMenuListener(
                new PopupMenuListener() {
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    }
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    }
                    public void popupMenuCanceled(PopupMenuEvent e) {
                    }
                }
                );
        baseClassCombo.setBackground(Color.white);
        addLabeledRow(east, layout, "BaseClass", baseClassCombo);


        JButton propertyButton
        = new JButton(getLocalizedString("Property"));
        propertyButton.setToolTipText(
                getLocalizedString("Property.BaseClass.Tooltip"));

        ActionCommand command = new ActionCommand("OpenClassifierPropertyView");
        propertyButton.addActionListener(command);

        JButton newButton
            = new JButton(getLocalizedString("New"));
        newButton.setToolTipText(
            getLocalizedString("New.BaseClass.Tooltip"));

        command = new ActionCommand("OpenNewClassifierPropertyView");
        newButton.addActionListener(command);

        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
        buttonPanel.add(propertyButton);
        buttonPanel.add(newButton);

        JLabel buttonLabel = new JLabel("");
        layout.addComponent(buttonLabel, 1, false);
        east.add(buttonLabel);
        layout.addComponent(buttonPanel, 2, true);
        east.add(buttonPanel);


        comps.add("North", east);
        add(comps);
        setEditorsEnabled(true);
    }

    public void updateView() {
        initialize();
        setEditorsEnabled(false);

        refreshBaseClasses();

        // The helper is used here only to read the element's name.
        ClassifierRoleEditor helper
            = new ClassifierRoleEditor(
                null,
                (Association)element);
        nameField.setText(helper.getName());

        // With no base, NONE is selected explicitly, since refreshBaseClasses leaves the selection
        // untouched in that case.
        Classifier baseClass = ((Association)element).getBase();
        if (baseClass != null) {
            baseClassCombo.setSelectedItem(baseClass);
        } else {
            baseClassCombo.setSelectedItem(ClassifierRoleEditor.NONE);
        }

        setEditorsEnabled(true);
    }

    public void refreshBaseClasses() {
        // The current base is read before the items are cleared and reselected afterwards if it
        // isn't null.
        Classifier baseClass = ((Association)element).getBase();
        baseClassCombo.removeAllItems();
        baseClassCombo.addItem(ClassifierRoleEditor.NONE);
        addModelTypeItems(baseClassCombo);
        if (baseClass != null) {
            baseClassCombo.setSelectedItem(baseClass);
        }
        // Lays the combo out again after its items change.
        this.baseClassCombo.doLayout();
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    /**
     * Always one entry: the parameters built from the current field values.
     */
    public List getChoices() {
        List list = new ArrayList();
        list.add(createParameters());
        return list;
    }

    protected ModelParameters createParameters() {
        ModelParameters result
            = new ModelParameters(
                element,
                ModelParameters.MODIFY,
                Association.class);
        String newName = nameField.getText();
        if (newName != null) {
            result.put("n0", newName);
        }

        // A selection that isn't a Classifier, or a classifier not in the current document, is
        // sent as NONE under "b2".
        Object obj = baseClassCombo.getSelectedItem();
        if (obj instanceof Classifier) {
            if (getCurrentDocument().contains((Classifier)obj)) {
                result.put("b2", obj);
            } else {
                result.put("b2", ClassifierRoleEditor.NONE);
            }
        } else {
            result.put("b2", ClassifierRoleEditor.NONE);
        }

        return result;
    }

    /**
     * Returns null for NONE or any other non-Classifier selection.
     */
    public Classifier getBaseClass() {
        Object obj = baseClassCombo.getSelectedItem();
        if (obj instanceof Classifier) {
            return (Classifier)obj;
        } else {
            return null;
        }
    }

    /**
     * The selected classifier is sent under "b2" only if createParameters then finds it in the
     * current document.
     */
    public void setBaseClass(Classifier classifier) {
        baseClassCombo.setSelectedItem(classifier);
    }
}
