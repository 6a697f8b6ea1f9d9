/*
 * Shows and edits the properties of one association end in a form of labeled fields above a
 * scrolling definition area, while observing the classifier that is the end's type.
 * buildComponents lays the widgets out once. refresh re-targets the observer, and updateView
 * copies values read through an AssociationEndEditor into the widgets. canEdit validates the typed
 * multiplicity, and collectParameters reads the widgets back into one MODIFY ModelParameters for
 * the AssociationEnd, which getChoices wraps in a list. refresh and stopObserving detach the
 * observer from the current classifier before it is replaced or dropped.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AssociationEndPanel extends ModelElementPanel {

    /**
     * Builds the form once, with editors disabled until every widget exists; each row pairs a
     * label key with its widget in on-screen order. From here on the classifier typed by the
     * edited end is observed, so refresh and stopObserving must detach it later.
     */
    protected void buildComponents() {
        setEditorsEnabled(false);
        associationEnd = ((AssociationEnd) element).getType();
        ((UModelElementImp) associationEnd).addObserver(observer);
        JPanel rootPanel = new JPanel(new BorderLayout());
        JPanel fieldsPanel = new JPanel();
        FormLayout formLayout = new FormLayout();
        fieldsPanel.setLayout(formLayout);
        endModelLabel = new JLabel();
        addLabeledRow(fieldsPanel, formLayout, "EndModel", endModelLabel);
        nameField = new TextField(10);
        addLabeledRow(fieldsPanel, formLayout, "Name", nameField);
        // Navigation, Static, Final and Derived offer Boolean.TRUE and Boolean.FALSE as items
        // rather than text; collectParameters casts the Static and Final selections back to
        // Boolean.
        navigableCombo = new ModelUpdateComboBox();
        navigableCombo.addItem(Boolean.TRUE);
        navigableCombo.addItem(Boolean.FALSE);
        navigableCombo.setBackground(Color.white);
        addLabeledRow(fieldsPanel, formLayout, "Navigation", navigableCombo);
        aggregationCombo = new ModelUpdateComboBox();
        aggregationCombo.addItem(UAggregationKind.NONE);
        aggregationCombo.addItem(UAggregationKind.AGGREGATE);
        aggregationCombo.addItem(UAggregationKind.COMPOSITE);
        aggregationCombo.setBackground(Color.white);
        addLabeledRow(fieldsPanel, formLayout, "Aggregation", aggregationCombo);
        initialValueField = new TextField(10);
        addLabeledRow(fieldsPanel, formLayout, "InitialValue", initialValueField);
        visibilityCombo = new ModelUpdateComboBox();
        visibilityCombo.addItem(UVisibilityKind.PUBLIC);
        visibilityCombo.addItem(UVisibilityKind.PROTECTED);
        visibilityCombo.addItem(UVisibilityKind.PACKAGE_PRIVATE);
        visibilityCombo.addItem(UVisibilityKind.PRIVATE);
        visibilityCombo.setBackground(Color.white);
        addLabeledRow(fieldsPanel, formLayout, "Visibility", visibilityCombo);
        staticCombo = new ModelUpdateComboBox();
        staticCombo.addItem(Boolean.TRUE);
        staticCombo.addItem(Boolean.FALSE);
        staticCombo.setBackground(Color.white);
        addLabeledRow(fieldsPanel, formLayout, "Static", staticCombo);
        finalCombo = new ModelUpdateComboBox();
        finalCombo.addItem(Boolean.TRUE);
        finalCombo.addItem(Boolean.FALSE);
        finalCombo.setBackground(Color.white);
        addLabeledRow(fieldsPanel, formLayout, "Final", finalCombo);
        multiplicityCombo = new ModelUpdateComboBox();
        // Editable so that a range outside the listed ones can be typed; canEdit checks the
        // editor's text and collectParameters sends it, not the selected item.
        multiplicityCombo.setEditable(true);
        multiplicityCombo.addItem("1");
        multiplicityCombo.addItem("0..1");
        multiplicityCombo.addItem("0..*");
        multiplicityCombo.addItem("*");
        multiplicityCombo.addItem("1..*");
        multiplicityCombo.addItem("");
        multiplicityCombo.setBackground(Color.white);
        addLabeledRow(fieldsPanel, formLayout, "Multiplicity", multiplicityCombo);
        derivedCombo = new ModelUpdateComboBox();
        derivedCombo.addItem(Boolean.TRUE);
        derivedCombo.addItem(Boolean.FALSE);
        derivedCombo.setBackground(Color.white);
        addLabeledRow(fieldsPanel, formLayout, "Derived", derivedCombo);
        // A label-only row; the definition area it names goes in the BorderLayout center below the
        // fields, so it takes the remaining space.
        addLabeledRow(fieldsPanel, formLayout, "Definition", null);
        rootPanel.add("North", fieldsPanel);
        definitionArea = new MultiLineTextArea();
        rootPanel.add("Center", new JScrollPane(definitionArea));
        add(rootPanel);
        setEditorsEnabled(true);
    }

    /**
     * Detaches the old classifier first so it stops notifying this panel, then observes the
     * current end's type and reloads the view.
     */
    public void refresh() {
        if (associationEnd != null) {
            ((UModelElementImp) associationEnd).deleteObserver(observer);
        }
        associationEnd = ((AssociationEnd) element).getType();
        ((UModelElementImp) associationEnd).addObserver(observer);
        updateView();
    }

    /**
     * Reloads the widgets through a fresh AssociationEndEditor while editors are disabled. A null
     * from the helper leaves most fields as they were, but Navigation, Static and Derived are set
     * every time.
     */
    public void updateView() {
        initialize();
        setEditorsEnabled(false);
        String s = associationEnd.getName().getName();
        endModelLabel.setText(s);
        AssociationEndEditor helper = new AssociationEndEditor(null, (AssociationEnd) element);
        String name = helper.getName();
        if (name != null) {
            nameField.setText(name);
        }
        navigableCombo.setSelectedItem(helper.isNavigable());
        UAggregationKind aggregationKind = helper.getAggregation();
        if (aggregationKind != null && aggregationCombo != null) {
            aggregationCombo.setSelectedItem(aggregationKind);
        }
        String aStr = helper.getInitialValue();
        if (aStr != null) {
            initialValueField.setText(aStr);
        }
        UVisibilityKind visibilityKind = helper.getVisibility();
        if (visibilityKind != null) {
            visibilityCombo.setSelectedItem(visibilityKind);
        }
        UChangeableKind changeableKind = helper.getChangeable();
        // Final is TRUE only for FROZEN; every other changeable kind shows FALSE, and a null kind
        // keeps the previous selection.
        if (changeableKind != null) {
            if (changeableKind.equals(UChangeableKind.FROZEN)) {
                finalCombo.setSelectedItem(Boolean.TRUE);
            } else {
                finalCombo.setSelectedItem(Boolean.FALSE);
            }
        }
        UScopeKind scopeKind = helper.getTargetScope();
        // Unlike Final, a null scope still selects FALSE; only CLASSIFIER gives TRUE.
        if (scopeKind != null && scopeKind.equals(UScopeKind.CLASSIFIER)) {
            staticCombo.setSelectedItem(Boolean.TRUE);
        } else {
            staticCombo.setSelectedItem(Boolean.FALSE);
        }
        String multStr = helper.getMultiplicityString();
        if (multStr != null && multiplicityCombo != null) {
            multiplicityCombo.setSelectedItem(multStr);
        }
        if (helper.isDerived()) {
            derivedCombo.setSelectedItem(Boolean.TRUE);
        } else {
            derivedCombo.setSelectedItem(Boolean.FALSE);
        }
        String str2 = helper.getDefinition();
        if (str2 != null && definitionArea != null) {
            definitionArea.setText(str2);
        }
        if (multiplicityCombo != null) {
            multiplicityCombo.setEditable(false);
            multiplicityCombo.setEditable(true);
        }
        setEditorsEnabled(true);
    }

    /**
     * Skips the detach when no classifier has been observed yet.
     */
    public void stopObserving() {
        super.stopObserving();
        if (associationEnd != null) {
            ((UModelElementImp) associationEnd).deleteObserver(observer);
        }
    }

    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Role");
    }

    public List getChoices() {
        List paramsList = new ArrayList();
        ModelParameters params = collectParameters();
        if (params != null) {
            paramsList.add(params);
        }
        return paramsList;
    }

    /**
     * Static maps to scope (TRUE gives CLASSIFIER, otherwise INSTANCE) and Final maps to
     * changeability (TRUE gives FROZEN, otherwise NONE). This inverts updateView, except that any
     * non-FROZEN kind comes back as NONE. Both combos must hold a Boolean selection for the casts.
     */
    public ModelParameters collectParameters() {
        ModelParameters params = new ModelParameters(element, ModelParameters.MODIFY, AssociationEnd.class);
        String name = nameField.getText();
        if (name != null) {
            params.put("n0", name);
        }
        if (aggregationCombo != null) {
            params.put("a3", aggregationCombo.getSelectedItem());
        }
        if (navigableCombo != null) {
            params.put("n2", navigableCombo.getSelectedItem());
        }
        String str = initialValueField.getText();
        if (str != null) {
            params.put("i4", str);
        }
        UVisibilityKind visibilityKind = (UVisibilityKind) visibilityCombo.getSelectedItem();
        if (visibilityKind != null) {
            params.put("v1", visibilityKind);
        }
        Object obj = null;
        UScopeKind scopeKind;
        if (((Boolean) staticCombo.getSelectedItem()).booleanValue()) {
            scopeKind = UScopeKind.CLASSIFIER;
        } else {
            scopeKind = UScopeKind.INSTANCE;
        }
        params.put("t1", scopeKind);
        if (((Boolean) finalCombo.getSelectedItem()).equals(Boolean.TRUE)) {
            params.put("c0", UChangeableKind.FROZEN);
        } else {
            params.put("c0", UChangeableKind.NONE);
        }
        if (multiplicityCombo != null) {
            // Reads the editor's current text, so a typed multiplicity is sent even if the combo
            // has not committed it as a selection.
            params.put("m1", (String) multiplicityCombo.getEditor().getItem());
        }
        params.put("i44", derivedCombo.getSelectedItem());
        if (definitionArea != null) {
            String bStr = definitionArea.getText();
            if (bStr != null) {
                params.put("d0", bStr);
            }
        }
        return params;
    }

    /**
     * Returns false before the form is built. Otherwise it shows the MultiInvalid message and
     * refuses the edit when checkMultiplicityRange rejects the typed text.
     */
    public boolean canEdit() {
        if (multiplicityCombo == null) {
            return false;
        }
        String multStr = (String) multiplicityCombo.getEditor().getItem();
        if (!UMultiplicityRange.checkMultiplicityRange(multStr)) {
            ErrorHandler.showMessage(ErrorHandler.messageTarget, "MultiInvalid");
            return false;
        }
        return true;
    }

    protected JLabel endModelLabel = null;
    protected TextField nameField = null;
    protected ModelUpdateComboBox navigableCombo = null;
    protected ModelUpdateComboBox aggregationCombo = null;
    protected ModelUpdateComboBox multiplicityCombo = null;
    protected MultiLineTextArea definitionArea = null;
    protected TextField initialValueField = null;
    protected ModelUpdateComboBox visibilityCombo = null;
    protected ModelUpdateComboBox staticCombo = null;
    protected ModelUpdateComboBox finalCombo = null;
    protected ModelUpdateComboBox derivedCombo = null;
    /**
     * Holds the classifier returned by getType() on the edited AssociationEnd, not the end itself;
     * this is the object the panel observes.
     */
    protected Classifier associationEnd;
}
