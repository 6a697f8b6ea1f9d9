/*
 * Shows and edits the properties of one association end: the name of its type, its name,
 * navigability, aggregation, initial value, visibility, static and final flags, multiplicity,
 * derived flag and definition text. buildComponents lays out labeled rows of text fields and combo
 * boxes with fixed choices, with a scrollable definition area below them. updateView reads the
 * end's current values through an AssociationEndEditor into those widgets and starts observing the
 * end's type, which stopObserving later removes, so updateView must run before stopObserving.
 * buildParameters turns the widgets back into one MODIFY parameter set keyed by short codes,
 * getChoices wraps it in a list, and canEdit refuses the change when the typed multiplicity fails
 * validation.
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AssociationEndPropertyPanel extends ModelElementPanel {

    // JLabel showing the name of the associated model element. Default null.
    protected JLabel endModelLabel = null;
    // The name field
    protected TextField nameField = null;
    // The navigation combo box
    protected ModelUpdateComboBox navigationCombo = null;
    // The aggregation combo box.
    protected ModelUpdateComboBox aggregationCombo = null;
    protected ModelUpdateComboBox multiplicityCombo = null;
    protected MultiLineTextArea documentationArea = null;
    protected TextField initialValueField = null;
    // The visibility combo box.
    protected ModelUpdateComboBox visibilityCombo = null;
    // The static combo box.
    protected ModelUpdateComboBox staticCombo = null;
    // The final combo box.
    protected ModelUpdateComboBox finalCombo = null;
    // The derived combo box.
    protected ModelUpdateComboBox derivedCombo = null;

    public Classifier elementType = null;

    //@see ModelElementPanel
    protected void buildComponents() {

        // Editors stay disabled while the rows are created and are enabled again only as the last
        // step of this method.
        setEditorsEnabled(false);

        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel commandPanel = new JPanel();
        FormLayout form = new FormLayout();
        commandPanel.setLayout(form);

        // The name of the model element
        endModelLabel = new JLabel();
        addLabeledRow(commandPanel, form, "EndModel", endModelLabel);
        // The name field
        nameField = new TextField(10);
        addLabeledRow(commandPanel, form, "Name", nameField);

        // the navigation combo
        navigationCombo = new ModelUpdateComboBox();
        // The items are the Boolean objects themselves, so updateView must select with
        // Boolean.TRUE or Boolean.FALSE, and buildParameters stores whichever Boolean is selected
        // under "n2".
        navigationCombo.addItem(Boolean.TRUE);
        navigationCombo.addItem(Boolean.FALSE);
        navigationCombo.setBackground(java.awt.Color.white);
        addLabeledRow(commandPanel, form, "Navigation", navigationCombo);

        aggregationCombo = new ModelUpdateComboBox();
        // updateView selects one of these three kinds with the value read from the model, and
        // buildParameters stores the selected kind unchanged under "a3".
        aggregationCombo.addItem(UAggregationKind.NONE);
        aggregationCombo.addItem(UAggregationKind.AGGREGATE);
        aggregationCombo.addItem(UAggregationKind.COMPOSITE);
        aggregationCombo.setBackground(java.awt.Color.white);
        addLabeledRow(commandPanel, form, "Aggregation", aggregationCombo);

        // The initial value field
        initialValueField = new TextField(10);
        addLabeledRow(commandPanel, form, "InitialValue", initialValueField);

        // The visibility combo box
        visibilityCombo = new ModelUpdateComboBox();
        // buildParameters casts the selection to UVisibilityKind, so only UVisibilityKind values
        // may be added to this combo.
        visibilityCombo.addItem(UVisibilityKind.PUBLIC);
        visibilityCombo.addItem(UVisibilityKind.PROTECTED);
        visibilityCombo.addItem(UVisibilityKind.PACKAGE_PRIVATE);
        visibilityCombo.addItem(UVisibilityKind.PRIVATE);
        visibilityCombo.setBackground(java.awt.Color.white);
        addLabeledRow(commandPanel, form, "Visibility", visibilityCombo);

        // The static combo box
        staticCombo = new ModelUpdateComboBox();
        // A selection of TRUE is written back as target scope CLASSIFIER and FALSE as INSTANCE;
        // updateView maps the scope the same way when reading.
        staticCombo.addItem(Boolean.TRUE);
        staticCombo.addItem(Boolean.FALSE);
        staticCombo.setBackground(java.awt.Color.white);
        addLabeledRow(commandPanel, form, "Static", staticCombo);

        // The final combo box
        finalCombo = new ModelUpdateComboBox();
        // TRUE stands for changeability FROZEN; FALSE is written back as NONE, so any non-frozen
        // kind read from the model is saved as NONE.
        finalCombo.addItem(Boolean.TRUE);
        finalCombo.addItem(Boolean.FALSE);
        finalCombo.setBackground(java.awt.Color.white);
        addLabeledRow(commandPanel, form, "Final", finalCombo);

        multiplicityCombo = new ModelUpdateComboBox();
        // The combo is editable so a multiplicity outside the preset strings can be typed; for
        // that reason buildParameters and canEdit read the editor text instead of the selected
        // item.
        multiplicityCombo.setEditable(true);
        multiplicityCombo.addItem("1");
        multiplicityCombo.addItem("0..1");
        multiplicityCombo.addItem("0..*");
        multiplicityCombo.addItem("*");
        multiplicityCombo.addItem("1..*");
        multiplicityCombo.addItem("");
        multiplicityCombo.setBackground(java.awt.Color.white);
        addLabeledRow(commandPanel, form, "Multiplicity", multiplicityCombo);

        derivedCombo = new ModelUpdateComboBox();
        derivedCombo.addItem(Boolean.TRUE);
        derivedCombo.addItem(Boolean.FALSE);
        derivedCombo.setBackground(java.awt.Color.white);
        addLabeledRow(commandPanel, form, "Derived", derivedCombo);

        // This row has a caption but no editor; the definition text itself is edited in the
        // documentation area placed below the form.
        addLabeledRow(commandPanel, form, "Definition", null);

        // With BorderLayout the form keeps its preferred height at the top and the scrolled
        // documentation area takes all remaining space when the panel is resized.
        mainPanel.add("North", commandPanel);
        documentationArea = new MultiLineTextArea();
        JScrollPane p = new JScrollPane(documentationArea);
        mainPanel.add("Center", p);

        add(mainPanel);

        setEditorsEnabled(true);
    }

    /**
     * Updates for the current model element.
     */
    public void updateView() {

        // Initialization runs before the editors are disabled, and the editors are enabled again
        // only after every widget has been filled.
        initialize();
        // Disables the editors
        setEditorsEnabled(false);

        // Get the type referenced by the member end
        elementType = ((AssociationEnd) element).getType();

        // Observes the element type just obtained
        ((UModelElementImp)elementType).addObserver(observer);

        // The type's name object is dereferenced directly, so a type whose getName() returns null
        // makes this line throw a NullPointerException.
        String s = elementType.getName().getName();
        endModelLabel.setText(s);
        endModelLabel.setText(s);

        // The editor is used only to read the end's current values; each null value below leaves
        // its widget as it was instead of clearing it.
        AssociationEndEditor editor = new AssociationEndEditor(null, (AssociationEnd) element);

        // Updates the name field
        s = editor.getName();
        if (s != null) {
            nameField.setText(s);
        }

        // The Boolean from isNavigable is matched against the TRUE and FALSE items added in
        // buildComponents.
        Boolean selectedBool = editor.isNavigable();
        navigationCombo.setSelectedItem(selectedBool);

        UAggregationKind aggKind = editor.getAggregation();
        if (aggKind != null && aggregationCombo != null) {
            aggregationCombo.setSelectedItem(aggKind);
        }
        // Updates initial field text
        s = editor.getInitialValue();
        if (s != null) {
            initialValueField.setText(s);
        }

        // Updates visibility combo box
        UVisibilityKind visi = editor.getVisibility();
        if (visi != null ) {
            visibilityCombo.setSelectedItem(visi);
        }

        // The final combo
        UChangeableKind ch = editor.getChangeable();
        if (ch != null) {
            // Only FROZEN shows as final; any other non-null kind shows FALSE, and a null kind
            // leaves the previous selection.
            if (ch.equals(UChangeableKind.FROZEN)) {
                finalCombo.setSelectedItem(Boolean.TRUE);
            } else {
                finalCombo.setSelectedItem(Boolean.FALSE);
            }
        }

        // Updates the TargetScope combo box
        UScopeKind scope = editor.getTargetScope();
        // Unlike the final combo, a null scope still selects FALSE, so only a scope equal to
        // CLASSIFIER shows as static.
        if (scope != null && scope.equals(UScopeKind.CLASSIFIER)) {
            staticCombo.setSelectedItem(Boolean.TRUE);
        } else {
            staticCombo.setSelectedItem(Boolean.FALSE);
        }

        // Updates the multiplicity combo box
        String mult  = editor.getMultiplicityString();
        if (mult != null && multiplicityCombo != null) {
            // The string read from the model is passed through as is; because the combo is
            // editable, it can be a value that is not among the preset items.
            multiplicityCombo.setSelectedItem(mult);
        }

        // Both branches select an item, so the derived combo always reflects the model after this
        // call.
        if (editor.isDerived()) {
            derivedCombo.setSelectedItem(Boolean.TRUE);
        } else {
            derivedCombo.setSelectedItem(Boolean.FALSE);
        }

        // Updates the documentation text area
        String doc = editor.getDefinition();
        if (doc != null && documentationArea != null) {
            documentationArea.setText(doc);
        }

        // The multiplicity combo box: toggles editability off and on again.
        if (multiplicityCombo != null) {
            multiplicityCombo.setEditable(false);
            multiplicityCombo.setEditable(true);
        }

        setEditorsEnabled(true);
    }

    /**
     * elementType is only assigned in updateView, so that method must have run first; otherwise
     * the observer removal is called on null.
     */
    public void stopObserving() {
        super.stopObserving();
        ((UModelElementImp)elementType).deleteObserver(observer);
    }

    /**
     * @return String the title for the tab to be created
     */
    public String getTitle() {
        return getLocalizedString("Role");
    }

    /**
     * Returns the model parameters for the changes.
     */
    public List getChoices() {
        // buildParameters always returns a new parameter set, so this list holds exactly one
        // entry.
        List result = new ArrayList();
        ModelParameters param = buildParameters();
        if (param != null) {
            result.add(param);
        }
        return result;
    }

    /**
     * Builds a model parameter for change.
     */
    public ModelParameters buildParameters() {

        // The end itself is the target.
        ModelParameters params = new ModelParameters(element, ModelParameters.MODIFY,
                AssociationEnd.class);

        // The name parameter
        String newName = nameField.getText();
        if (newName != null) {
            params.put("n0", newName);
        }

        if (aggregationCombo != null) {
            // The selected UAggregationKind is stored unchanged; when nothing is selected the
            // value stored is null.
            Object agg  = aggregationCombo.getSelectedItem();
            params.put("a3", agg);
        }
        if (navigationCombo != null) {
            Object mode = navigationCombo.getSelectedItem();
            params.put("n2", mode);
        }

        // The initial field
        String initialValue = initialValueField.getText();
        if (initialValue != null) {
            params.put("i4", initialValue);
        }

        UVisibilityKind visi = (UVisibilityKind)visibilityCombo.getSelectedItem();
        if (visi != null) {
            params.put("v1", visi);
        }

        UScopeKind _targetScope = null;
        // The selection is unboxed, so it must be one of the Boolean items; with no selection this
        // throws. Example: TRUE gives CLASSIFIER, FALSE gives INSTANCE.
        if (((Boolean)staticCombo.getSelectedItem()).booleanValue()) {
            _targetScope = UScopeKind.CLASSIFIER;
        } else {
            _targetScope = UScopeKind.INSTANCE;
        }
        params.put("t1", _targetScope);

        // Example: TRUE stores FROZEN under "c0", FALSE stores NONE.
        if (((Boolean) finalCombo.getSelectedItem()).equals(Boolean.TRUE)) {
            params.put("c0", UChangeableKind.FROZEN);
        } else {
            params.put("c0", UChangeableKind.NONE);
        }

        if (multiplicityCombo != null) {
            // The editor's current text is taken, so a typed multiplicity is saved even when it
            // matches none of the preset items.
            String newMult = (String)multiplicityCombo.getEditor().getItem();
            params.put("m1", newMult);
        }

        // The derived flag is stored as the selected Boolean object, not as a primitive.
        params.put("i44", derivedCombo.getSelectedItem());

        // The documentation text area
        if (documentationArea != null) {
            String description = documentationArea.getText();
            if (description != null) {
                params.put("d0", description);
            }
        }
        return params;
    }

    public boolean canEdit() {

        // Without a multiplicity combo there is no text to validate, so the change is refused.
        if (multiplicityCombo == null) {
            return false;
        }
        // The same editor text that buildParameters saves is checked here; if the check fails, an
        // error is reported under the "MultiInvalid" key and the change is refused.
        if (!UMultiplicityRange.checkMultiplicityRange((String)multiplicityCombo.getEditor().getItem())) {
            ErrorHandler.report(ErrorHandler.defaultCategory, "MultiInvalid");
            return false;
        }

        return true;
    }

}
