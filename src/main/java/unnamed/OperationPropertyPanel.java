/*
 * Builds the property form for an operation and turns its edits into ModelParameters change
 * requests. buildComponents lays out name, stereotype, return type, visibility, static, abstract,
 * final and definition editors; updateView fills them from an OperationView of the element.
 * getChoices then collects, in order, the attribute MODIFY request, any return parameter ADD,
 * MODIFY or DELETE, and any stereotype ADD, MODIFY or DELETE. canEdit and resetReturnValue keep
 * the editable return type combo holding either a ClassifierMultiplicity for a known class or
 * plain text.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 操作を編集する際に使用するプロパティパネルです。
 *
 */
public class OperationPropertyPanel extends ModelElementPanel {

    /** 名前を編集するコンポーネントです。 */
    protected TextField nameField = null;

    /** ステレオタイプを編集するコンポーネントです。 */
    protected TextField stereotypeField = null;

    /** 戻り値の型を編集するコンポーネントです。 */
    protected ModelUpdateComboBox returnValueBox = null;

    /** 可視性を編集するコンポーネントです。 */
    protected ModelUpdateComboBox visibilityBox = null;

    /** 静的指定を編集するコンポーネントです。 */
    protected ModelUpdateComboBox staticBox = null;

    /** 抽象指定を編集するコンポーネントです。 */
    protected ModelUpdateComboBox abstractBox = null;

    /** 終端指定を編集するコンポーネントです。 */
    protected ModelUpdateComboBox finalBox = null;

    /** 定義を編集するコンポーネントです。 */
    protected MultiLineTextArea definitionArea = null;

    /** コンポーネントを生成します。 */
    protected void buildComponents() {
        // Building and filling are bracketed by setEditorsEnabled(false) and
        // setEditorsEnabled(true); updateView uses the same pattern.
        setEditorsEnabled(false);
        final JPanel ePanel = new JPanel(new BorderLayout());
        final JPanel cPanel = new JPanel();

        final FormLayout layout = new FormLayout();
        cPanel.setLayout(layout);

        // 名前
        nameField = new TextField();
        addLabeledRow(cPanel, layout,
                  "Name",
                  nameField);

        // ステレオタイプ
        stereotypeField = new TextField();
        stereotypeField.setBackground(Color.white);
        addLabeledRow(cPanel, layout,
                  "Stereotype",
                  stereotypeField);

        // 型
        returnValueBox = new ModelUpdateComboBox();
        // The return type combo is editable so a type not in the list can be typed; the list
        // starts with primitive types.
        returnValueBox.setEditable(true);
        ModelElementPanel.addPrimitiveTypes(returnValueBox, 1);
        returnValueBox.setBackground(Color.white);
        addLabeledRow(cPanel, layout,
                  "ReturnValue",
                  returnValueBox);

        // 可視性
        visibilityBox = new ModelUpdateComboBox();
        visibilityBox.addItem(UVisibilityKind.PUBLIC);
        visibilityBox.addItem(UVisibilityKind.PROTECTED);
        visibilityBox.addItem(UVisibilityKind.PACKAGE_PRIVATE);
        visibilityBox.addItem(UVisibilityKind.PRIVATE);
        visibilityBox.setBackground(Color.white);
        addLabeledRow(cPanel, layout,
                  "Visibility",
                  visibilityBox);

        // 静的指定
        staticBox = new ModelUpdateComboBox();
        // The static, abstract and final boxes hold Boolean objects, so their selections go into
        // the parameters as Boolean values.
        staticBox.addItem(Boolean.TRUE);
        staticBox.addItem(Boolean.FALSE);
        staticBox.setBackground(Color.white);
        addLabeledRow(cPanel, layout,
                  "Static",
                  staticBox);

        // 抽象指定
        abstractBox = new ModelUpdateComboBox();
        abstractBox.addItem(Boolean.TRUE);
        abstractBox.addItem(Boolean.FALSE);
        abstractBox.setBackground(Color.white);
        addLabeledRow(cPanel, layout,
                  "Abstract",
                  abstractBox);

        // 終端指定
        finalBox = new ModelUpdateComboBox();
        finalBox.addItem(Boolean.TRUE);
        finalBox.addItem(Boolean.FALSE);
        finalBox.setBackground(Color.white);
        addLabeledRow(cPanel, layout,
                  "Final",
                  finalBox);

        // 定義
        addLabeledRow(cPanel, layout,
                  "Definition",
                  null);
        definitionArea = new MultiLineTextArea();
        final JScrollPane areaPanel = new JScrollPane(definitionArea);

        // パネルに配置
        ePanel.add("North", cPanel);
        ePanel.add("Center", areaPanel);
        add(ePanel);

        setEditorsEnabled(true);
    }

    /** 戻り値の型の候補を設定します。 */
    private void applyEditorDefaults() {
        // The type candidates are refilled on every updateView, before resetReturnValue selects
        // the current return type among them.
        fillTypeCombo(returnValueBox, 1);
    }

    /** {@inheritDoc} */
    public String getTitle() {
        return getLocalizedString("Base");
    }


    /** {@inheritDoc} */
    public List getChoices() {

        // The attribute request is always built; the return and stereotype requests are added only
        // when non-null, so the list holds one to three entries.
        List eventList = new ArrayList();
        ModelParameters attrParam = buildAttributeParameters();
        if(attrParam != null) {
            eventList.add(attrParam);
        }
        ModelParameters retParam = buildReturnParameters();
        if(retParam != null) {
            eventList.add(retParam);
        }
        ModelParameters stParam = buildStereotypeParameters();
        if(stParam != null) {
            eventList.add(stParam);
        }
        return eventList;
    }

    /** {@inheritDoc} */
    public void updateView() {
        initialize();
        setEditorsEnabled(false);
        applyEditorDefaults();
        // The view wraps the current element, which must be an Operation.
        OperationView view = new OperationView(null, (Operation)element);
        String name = view.getName();
        // A null name or definition leaves the field's previous text in place.
        if(name != null) {
            nameField.setText(name);
        }
        visibilityBox.setSelectedItem(view.getVisibility());
        abstractBox.setSelectedItem(view.isAbstract());
        finalBox.setSelectedItem(view.isLeaf());
        // Owner scope CLASSIFIER is shown as static TRUE; any other scope shows FALSE.
        if(view.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
            staticBox.setSelectedItem(Boolean.TRUE);
        } else {
            staticBox.setSelectedItem(Boolean.FALSE);
        }
        String documentation = view.getDefinition();
        if(documentation != null) {
            definitionArea.setText(documentation);
        }
        resetReturnValue();

        // Only the first stereotype is shown; with none, the field is cleared.
        List stereotypes = element.getStereotypes();
        if((stereotypes == null) || (stereotypes.size() == 0)) {
            stereotypeField.setText("");
        } else {
            ExtensibleElement stereotype = (ExtensibleElement)stereotypes.get(0);
            StereotypeEditor label = new StereotypeEditor(null, stereotype);
            stereotypeField.setText(label.getName());
        }
        returnValueBox.setEditable(false);
        returnValueBox.setEditable(true);
        setEditorsEnabled(true);
    }

    /**
     * 属性情報を格納したParameterを生成します。
     *
     * @return Parameter
     */
    protected ModelParameters buildAttributeParameters() {
        // Every key goes into a single MODIFY request on the element: n0 name, v1 visibility, o2
        // owner scope, a0 abstract, l0 final and d0 definition.
        ModelParameters param = new ModelParameters(element, ModelParameters.MODIFY,
                             Operation.class);

        String name = nameField.getText();
        if(name != null) {
            param.put("n0", name);
            // An empty name is still sent under n0, and the field is reset to the element's
            // current name.
            if(name.equals("")) {
                nameField.setText(element.getNameString());
            }
        }

        UVisibilityKind visibility = (UVisibilityKind)visibilityBox.getSelectedItem();
        if(visibility != null) {
            param.put("v1", visibility);
        }

        UScopeKind scopeKind = null;
        Boolean isClassifier = (Boolean)staticBox.getSelectedItem();
        // static TRUE maps to UScopeKind.CLASSIFIER and FALSE to UScopeKind.INSTANCE, the reverse
        // of the mapping in updateView.
        if(isClassifier.booleanValue()) {
            scopeKind = UScopeKind.CLASSIFIER;
        } else {
            scopeKind = UScopeKind.INSTANCE;
        }
        param.put("o2", scopeKind);

        param.put("a0", abstractBox.getSelectedItem());
        param.put("l0", finalBox.getSelectedItem());

        String body = definitionArea.getText();
        if(body != null) {
            param.put("d0", body);
        }
        return param;
    }

    /**
     * 戻り値情報を格納したParameterを生成します。
     * @return Parameter
     */
    protected ModelParameters buildReturnParameters() {

        ModelParameters param = null;

        OperationView view = new OperationView(null, (Operation)element);
        List returnList = view.getReturnParameters();

        // The editor text is made the selection first, so text typed but not confirmed with Enter
        // is what gets read below.
        returnValueBox.setSelectedItem(returnValueBox.getEditor().getItem());
        Object comboItem = returnValueBox.getSelectedItem();

        // With no return parameter yet, a non-empty combo value becomes an ADD of a JavaParameter,
        // with keys t2 type, b0 owning operation and d4 RETURN direction.
        if(returnList.size() == 0) {
            if(comboItem != null && !comboItem.equals("")) {
                param = new ModelParameters(null, ModelParameters.ADD,
                         JavaParameter.class);

                String type = comboItem.toString();
                // The type text without array brackets is looked up by class name, while the
                // multiplicity is taken from the full text.
                String stripedType = ClassifierMultiplicity.stripArrayBrackets(type);

                // valueの値でModelElementのnameを検索
                Classifier retType = UIUtil.selectClassByName(stripedType);

                // 一致したものがあった場合
                if(retType != null) {
                    int retMultiplicity = ClassifierMultiplicity.countArrayDimensions(type);
                    ClassifierMultiplicity classMulti =
                            new ClassifierMultiplicity(retType, retMultiplicity);
                    param.put("t2", classMulti);
                    param.put("b0", element);
                    param.put("d4", UParameterDirectionKind.RETURN);
                } else {
                    // When no class matches, the bare name is sent as a String only if creating
                    // new classes is allowed; otherwise the combo is reset and the request
                    // returned carries none of t2, b0 or d4.
                    if(UIUtil.isNewClassEnabled()) {
                        param.put("t2", stripedType);
                        param.put("b0", element);
                        param.put("d4", UParameterDirectionKind.RETURN);
                    } else {
                        resetReturnValue();
                    }
                }
            }
        } else if (returnList.size() == 1) {
            JavaParameter retParam =
                    (JavaParameter)returnList.get(0);
            // With one return parameter, an empty combo deletes it and any other value modifies
            // it; a ClassifierMultiplicity is sent as is, and a String is handled like an unknown
            // class above.
            if(comboItem == null || comboItem.equals("")) {
                param = new ModelParameters(retParam, ModelParameters.DELETE,
                         JavaParameter.class);
                param.put("t2", "");
            } else {
                param = new ModelParameters(retParam, ModelParameters.MODIFY,
                         JavaParameter.class);
                ClassifierMultiplicity classMulti = null;
                if(comboItem instanceof ClassifierMultiplicity){
                    classMulti = (ClassifierMultiplicity)comboItem;
                } else if(comboItem instanceof String) {
                    if(UIUtil.isNewClassEnabled()) {
                        param.put("t2", comboItem);
                    } else {
                        resetReturnValue();
                    }
                }
                if(classMulti != null) {
                    param.put("t2", classMulti);
                }
            }
        } else {
            // More than one return parameter is reported, and null is returned so getChoices
            // leaves this request out.
            Logger.reportImpossibleAction();
        }
        return param;
    }

    /**
     * ステレオタイプ情報を格納したParameterを生成します。
     * @return Parameter
     */
    protected ModelParameters buildStereotypeParameters() {
        ModelParameters param = null;

        List stereoList = element.getStereotypes();
        if(stereoList == null) {
            Logger.reportImpossibleAction();
        }
        // Without a stereotype, non-empty text asks to ADD one to the element under key e2; empty
        // text gives null and no request.
        if(stereoList.size() == 0) {
            String value = stereotypeField.getText();
            if(value != null && !value.equals("")) {
                param = new ModelParameters(
                        null, ModelParameters.ADD,
                        ExtensibleElement.class);
                param.put("e2", element);
            }
        } else {
            ExtensibleElement currentStereotype = (ExtensibleElement)stereoList.get(0);
            String value = stereotypeField.getText();
            // With a stereotype, non-empty text modifies the first one and empty text deletes it.
            if(value != null && !value.equals("")) {
                param = new ModelParameters(
                        currentStereotype, ModelParameters.MODIFY,
                        ExtensibleElement.class);
            } else {
                param = new ModelParameters(currentStereotype, ModelParameters.DELETE,
                              ExtensibleElement.class);
            }
        }
        if(param != null) {
            // Every request built here carries the field text under n0, including an empty DELETE.
            param.put("n0", stereotypeField.getText());
        }
        return param;
    }

    /**
     * 入力値がクラス一覧に存在するかを判断し、
     * 存在すれば、コンボボックスの値をClassifierMultiplicityに変更します。
     */
    public boolean canEdit() {
        // Returns true on every path; its work is the side effect of turning typed text into a
        // ClassifierMultiplicity when a class of that name exists.
        if(returnValueBox.getSelectedItem() instanceof ClassifierMultiplicity) {
            return true;
        } else {
            String type = (String)returnValueBox.getEditor().getItem();
            if(type != null && !type.equals("")) {

                // valueの値でModelElementのnameを検索
                Classifier retType =
                        UIUtil.selectClassByName(
                                ClassifierMultiplicity.stripArrayBrackets(type));

                // 一致したものがあった場合
                if(retType != null) {
                    // After this replacement buildReturnParameters sees a ClassifierMultiplicity,
                    // so a known class is sent as a class and not as new class text.
                    int mult = ClassifierMultiplicity.countArrayDimensions(type);
                    returnValueBox.setSelectedItem(
                        new ClassifierMultiplicity(retType, mult));
                // ModelElementに存在しない場合
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * ReturnValueを再設定します。
     */
    public void resetReturnValue() {
        // Selects the first return parameter's type and multiplicity, or an empty string when
        // there is none; it is used by updateView and whenever an unknown type is rejected.
        OperationView view = new OperationView(null, (Operation)element);
        if(view.getReturnParameters().size() > 0) {
            JavaParameter param =
                    (JavaParameter)view.getReturnParameters().get(0);

            if(param != null) {
                ClassifierMultiplicity multi =
                        new ClassifierMultiplicity(param.getType(),
                                param.getMultiplicity());
                returnValueBox.setSelectedItem(multi);
            }
        } else {
            returnValueBox.setSelectedItem("");
        }
    }
}
