/*
 * Shows one attribute model element as an editable form and turns the edited form back into change
 * requests. updateView fills the fields from an AttributeReader over the current element, and
 * getChoices reads them back into a list of ModelParameters: one MODIFY for the attribute, plus at
 * most one for its first stereotype. The type combo is the shared state between the methods: it
 * holds primitive types plus ClassifierMultiplicity entries. canEdit may replace typed text in it
 * with a matching classifier before createAttributeParameters reads the selection. The static,
 * final and derived combos hold Boolean values, which are mapped to scope and changeability kinds
 * in both directions.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AttributePropPanel extends ModelElementPanel {
    protected TextField nameField = null;

    protected TextField stereotypeField = null;

    /**
     * Editable, so its selection is either a list entry (a ClassifierMultiplicity) or a String the
     * user typed. canEdit and createAttributeParameters handle each case.
     */
    protected ModelUpdateComboBox typeCombo = null;

    protected TextField initialValueField = null;

    protected ModelUpdateComboBox visibilityCombo = null;

    /**
     * Holds Boolean.TRUE or Boolean.FALSE, where TRUE stands for UScopeKind.CLASSIFIER and FALSE
     * for UScopeKind.INSTANCE.
     */
    protected ModelUpdateComboBox staticCombo = null;

    /**
     * Holds Boolean.TRUE or Boolean.FALSE, where TRUE stands for UChangeableKind.FROZEN; when
     * written back, FALSE becomes UChangeableKind.NONE.
     */
    protected ModelUpdateComboBox finalCombo = null;

    protected ModelUpdateComboBox derivedCombo = null;

    protected MultiLineTextArea definitionArea = null;

    /**
     * 名前、型、初期値、ステレオタイプ、可視性、定義等の<BR>
     * 属性の編集パネルを構築する。<BR>
     */
    protected void buildComponents() {
        JPanel top = new JPanel(new BorderLayout());
        JPanel tempPanel = new JPanel();
        FormLayout layout = new FormLayout();
        tempPanel.setLayout(layout);
        nameField = new TextField();

        addLabeledRow(tempPanel, layout, "Name", nameField);

        typeCombo = new ModelUpdateComboBox();
        // Typing is allowed so a class name that is not in the list can be entered; it is resolved
        // later rather than here.
        typeCombo.setEditable(true);
        
        addPrimitiveTypes(typeCombo, 0);
        typeCombo.setBackground(Color.white);

        addLabeledRow(tempPanel, layout, "Type", typeCombo);

        initialValueField = new TextField();

        addLabeledRow(tempPanel, layout, "InitialValue", initialValueField);

        stereotypeField = new TextField();
        stereotypeField.setBackground(Color.white);

        addLabeledRow(tempPanel, layout, "Stereotype", stereotypeField);

        visibilityCombo = new ModelUpdateComboBox();
        visibilityCombo.addItem(UVisibilityKind.PUBLIC);
        visibilityCombo.addItem(UVisibilityKind.PROTECTED);
        visibilityCombo.addItem(UVisibilityKind.PACKAGE_PRIVATE);
        visibilityCombo.addItem(UVisibilityKind.PRIVATE);
        visibilityCombo.setBackground(Color.white);

        addLabeledRow(tempPanel, layout, "Visibility", visibilityCombo);

        staticCombo = new ModelUpdateComboBox();
        staticCombo.addItem(Boolean.TRUE);
        staticCombo.addItem(Boolean.FALSE);
        staticCombo.setBackground(Color.white);

        addLabeledRow(tempPanel, layout, "Static", staticCombo);

        finalCombo = new ModelUpdateComboBox();
        finalCombo.addItem(Boolean.TRUE);
        finalCombo.addItem(Boolean.FALSE);
        finalCombo.setBackground(Color.white);

        addLabeledRow(tempPanel, layout, "Final", finalCombo);

        derivedCombo = new ModelUpdateComboBox();
        derivedCombo.addItem(Boolean.TRUE);
        derivedCombo.addItem(Boolean.FALSE);
        derivedCombo.setBackground(Color.white);

        addLabeledRow(tempPanel, layout, "Derived", derivedCombo);
        // The Definition row gets only its label; the text area goes in the centre of the outer
        // panel, so it takes the remaining height and scrolls.
        addLabeledRow(tempPanel, layout, "Definition", null);
        top.add("North", tempPanel);
        definitionArea = new MultiLineTextArea();
        top.add("Center", new JScrollPane(definitionArea));
        add(top);
    }

    /**
     *基本型コンボボックスを初期状態に戻す。<BR>
     */
    private void resetTypeCombo() {

        // Items left over from the previously shown attribute are dropped first, so the list again
        // holds only the primitives plus whatever selectDefaultType selects.
        typeCombo.removeAllItems();
        addPrimitiveTypes(typeCombo, 0);
        selectDefaultType();
        typeCombo.setMinimumSize(new Dimension(20, 5));
        typeCombo.doLayout();
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    /**
     * The attribute parameters always come first. A stereotype entry is added only when there is
     * something to add, delete or modify.
     */
    public List getChoices() {
        List choices = new ArrayList();

        choices.add(createAttributeParameters());

        ModelParameters params = createStereotypeParameters();

        if (params != null) {
            choices.add(params);
        }
        return choices;
    }

    public void updateView() {

        initialize();

        // Editors stay disabled until the end of the method, so every field is filled in before
        // any of them can be edited again.
        setEditorsEnabled(false);

        //属性情報のセット
        AttributeReader reader = new AttributeReader(null, 
                                                     (Attribute) element);
        String value = reader.getName();

        if (value != null) {
            nameField.setText(value);
        }

        Classifier clsVal = reader.getType();

        // resetTypeCombo selects the element's type with no multiplicity; the block below then
        // replaces that selection with one carrying the attribute's own multiplicity.
        resetTypeCombo();

        if (clsVal != null) {
            ClassifierMultiplicity cm = 
                    new ClassifierMultiplicity(clsVal, 
                        ((Attribute) element).getMultiplicity());
            typeCombo.setSelectedItem(cm);
        }
        value = reader.getInitialValue();

        if (value != null) {
            initialValueField.setText(value);
        }
        UVisibilityKind visKind = reader.getVisibility();

        if (visKind != null) {
            visibilityCombo.setSelectedItem(visKind);
        }

        UChangeableKind chgKind = reader.getChangeable();

        // A null changeable kind leaves the final combo as it was. FROZEN shows as TRUE, and any
        // other kind shows as FALSE.
        if (null != chgKind) {

            if (chgKind.equals(UChangeableKind.FROZEN)) {
                finalCombo.setSelectedItem(Boolean.TRUE);
            } else {
                finalCombo.setSelectedItem(Boolean.FALSE);
            }
        }

        if (reader.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
            staticCombo.setSelectedItem(Boolean.TRUE);
        } else {
            staticCombo.setSelectedItem(Boolean.FALSE);
        }

        if (reader.isDerived()) {
            derivedCombo.setSelectedItem(Boolean.TRUE);
        } else {
            derivedCombo.setSelectedItem(Boolean.FALSE);
        }
        value = reader.getDefinition();

        if (value != null) {
            definitionArea.setText(value);
        }

        List v = element.getStereotypes();

        // Only the first stereotype is shown. A null or empty list clears the field, so it does
        // not keep the previous element's text.
        if ((v == null) || (v.size() == 0)) {
            stereotypeField.setText("");
        } else {
            ExtensibleElement stereotype = 
                    (ExtensibleElement)v.get(0);
            StereotypeEditor label = new StereotypeEditor(null, stereotype);
            stereotypeField.setText(label.getName());
        }
        setEditorsEnabled(true);
    }

    /**
     * 属性パラメータを作成する。<BR>
     * 
     * <p>
     * 
     *@return ModelParameters
     */
    protected ModelParameters createAttributeParameters() {

        // Entries go in under the keys "n0", "v1", "o2", "c0", "i44", "t2", "i4" and "d0". "o2",
        // "c0" and "i44" are always written; the others depend on what the fields hold.
        ModelParameters parameters = 
                new ModelParameters(element, ModelParameters.MODIFY, 
                                    Attribute.class);

        String value = nameField.getText();

        if (value != null) {
            parameters.put("n0", value);
            // An empty name is still sent as "". The field is then refilled with the element's
            // current name string for display only.
            if (value.equals(""))
                nameField.setText(element.getNameString());
        }
        UVisibilityKind visKind = 
                (UVisibilityKind) visibilityCombo.getSelectedItem();

        if (visKind != null) {
            parameters.put("v1", visKind);
        }

        UScopeKind scpKind = null;

        if (((Boolean) staticCombo.getSelectedItem()).booleanValue()) {
            scpKind = UScopeKind.CLASSIFIER;
        } else {
            scpKind = UScopeKind.INSTANCE;
        }
        parameters.put("o2", scpKind);

        if (((Boolean) finalCombo.getSelectedItem())
                .equals(Boolean.TRUE)) {
            parameters.put("c0", UChangeableKind.FROZEN);
        } else {
            parameters.put("c0", UChangeableKind.NONE);
        }
        parameters.put("i44", derivedCombo.getSelectedItem());

        // Committing the editor's text as the selection makes text that was typed but not
        // confirmed the value that is read below.
        Object prevItem = typeCombo.getEditor().getItem();

        typeCombo.setSelectedItem(prevItem);
        value = null;

        //属性コンボボックスの選択がString型の場合は、新規クラス生成用に
        //型文字列を格納する。
        Object obj = typeCombo.getSelectedItem();
        ClassifierMultiplicity cm = null;

        // A typed name that matches existing elements, or any typed name while new classes are
        // disabled, reverts the combo to the current type and sends no "t2". Example: typing "Foo"
        // with no element of that name and new classes enabled sends "t2" = "Foo".
        if (obj instanceof String) {
            value = (String) obj;

            Iterator iter = 
                getCurrentDocument().findElementsByName(value);

            //新規クラス生成が許可されている場合のみ
            if (iter.hasNext() || !UIUtil.isNewClassEnabled()) {
                selectDefaultType();
            } else {
                parameters.put("t2", value);
            }
        } else if (obj instanceof ClassifierMultiplicity) {
            cm = (ClassifierMultiplicity) obj;
        } else {
            // Anything other than a String or a ClassifierMultiplicity is reported, and no "t2" is
            // sent.
            Logger.reportImpossibleAction();
        }

        if (cm != null) {
            parameters.put("t2", cm);
        }
        value = initialValueField.getText();

        if (value != null) {
            parameters.put("i4", value);
        }
        value = definitionArea.getText();

        if (value != null) {
            parameters.put("d0", value);
        }

        return parameters;
    }

    /**
     * 属性のステレオタイプのパラメータを作成する。<BR>
     * 
     * <p>
     * 
     *@return ModelParameters
     */
    protected ModelParameters createStereotypeParameters() {
        // Three outcomes are possible. No stereotype and an empty field gives null. No stereotype
        // and text such as "entity" gives ADD with "e2" set to the element. An existing stereotype
        // gives DELETE if the field is empty and MODIFY otherwise. Every non-null result carries
        // the field text as "n0".
        ModelParameters parameters = null;

        List stereotypes = element.getStereotypes();

        if (stereotypes == null) {
            Logger.reportImpossibleAction();
        }

        if (stereotypes.size() == 0) {
            String value = stereotypeField.getText();

            if ((value == null) || value.equals("")) {
                return null;
            }
            parameters = new ModelParameters(null, ModelParameters.ADD, 
                                             ExtensibleElement.class);
            parameters.put("e2", element);
        } else {
            ExtensibleElement stereotype = 
                    (ExtensibleElement)stereotypes.get(0);
            String value = stereotypeField.getText();

            if ((value == null) || value.equals("")) {
                parameters = new ModelParameters(stereotype, ModelParameters.DELETE, 
                                                 ExtensibleElement.class);
            } else {
                parameters = new ModelParameters(stereotype, ModelParameters.MODIFY, 
                                                 ExtensibleElement.class);
            }
        }

        if (parameters != null) {
            parameters.put("n0", stereotypeField.getText());
        }

        return parameters;
    }

    /**
     * 型コンボボックスの入力を検証し、既存クラス名であれば選択する。<BR>
     * 
     *@return 型が空の場合のみfalse
     */
    public boolean canEdit() {
        // The do/while(false) acts as a block that can be left with break; result is false only
        // for empty text.
        boolean result = true;
        do {
            Object obj = typeCombo.getSelectedItem();

            if (obj instanceof ClassifierMultiplicity) {
                result = true;
                break;
            }
            // The editor's item is cast straight to String, since typed text is what reaches this
            // point.
            String str = (String) typeCombo.getEditor().getItem();

            if ((str == null) || str.equals("")) {
                ErrorHandler.report(ErrorHandler.errorLevel, "AttributeType");
                result = false;
                break;
            }
            str = new String(str);
            // The text is split into an array dimension count and a base name, and only the base
            // name is looked up as a class.
            int nDim = ClassifierMultiplicity.countArrayDimensions(str);
            str = ClassifierMultiplicity.stripArrayBrackets(str);

            Classifier classifier = 
                UIUtil.selectClassByName(str);

            // An unknown name is still accepted; it stays as text, and createAttributeParameters
            // decides whether it becomes a new class.
            if (classifier == null) {
                result = true;
                break;
            }
            ClassifierMultiplicity cm = 
                    new ClassifierMultiplicity(classifier, nDim);
            // Replacing the text with a ClassifierMultiplicity makes createAttributeParameters
            // take its classifier branch.
            typeCombo.setSelectedItem(cm);
        } while (false);

        return result;
    }

    /**
     * Selects the attribute's current type with no multiplicity; if the attribute has no type, the
     * selection is left unchanged.
     */
    protected void selectDefaultType() {
        Classifier classifier = ((Attribute) element).getType();

        if (classifier != null) {
            UPrimitive primitive = null;

            primitive = 
                    JUPrimitive.getPrimitive(classifier.getNameString());

            ClassifierMultiplicity cm = null;

            cm = new ClassifierMultiplicity(classifier, null);
            typeCombo.setSelectedItem(cm);
        }
    }


}
