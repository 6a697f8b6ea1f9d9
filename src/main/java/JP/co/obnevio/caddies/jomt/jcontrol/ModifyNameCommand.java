/*
 * Applies a renamed text to a UML model element or to a label that has no model, taking the text
 * and the target either from the setters or from the node being edited in the active diagram.
 * perform decides whether anything changed by comparing the new text with the element's current
 * name or its formatted display string, then makes the change inside one document transaction.
 * applyName chooses how the text is applied: attribute and operation texts are parsed into
 * property tables, and operation parsing also rebuilds the operation's return and in parameters
 * directly, using resolveType to find or create the named types. A semantic error rolls the
 * transaction back and makes isValid return false.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.AssociationEnd;
import unnamed.AttributeFormatter;
import unnamed.AttributeLinkEditor;
import unnamed.AttributeReader;
import unnamed.Attribute;
import unnamed.BoundsHelper;
import unnamed.Classifier;
import unnamed.ClassifierMultiplicity;
import unnamed.ClassifierEditor;
import unnamed.ElementEditor;
import unnamed.ComponentRegistry;
import unnamed.DiagramEditor;
import unnamed.U;
import unnamed.JavaStereotype;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ExtensibleElement;
import unnamed.Feature;
import unnamed.UIUtil;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.JavaParameterEditor;
import unnamed.OperationView;
import unnamed.Operation;
import unnamed.Namespace;
import unnamed.PackageElement;
import unnamed.PresentationWrapper;
import unnamed.AttributeLink;
import unnamed.AbstractTextNode;

/**
 * 名前編集用コマンドです。
 */
public class ModifyNameCommand extends Command {

    /**
     * New text to apply; perform fills it from the editing node when no complete target was set.
     */
    private String newName;
    /**
     * Target model element; parseOperation's helpers and resolveType also read it and cast it to
     * Operation or Feature, so it must be set before applyName runs.
     */
    private ModelElement2 element;
    /**
     * Label to rename when the edited node has no model; used only while element is null.
     */
    private LabelPresentation labelPresentation;
    /**
     * Only controls logging of semantic errors; rollback and the valid flag happen either way.
     */
    private boolean showErrors = true;
    /**
     * Becomes false only when a UMLSemanticsException is caught; transaction and runtime failures
     * leave it true.
     */
    private boolean valid = true;

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setElement(ModelElement2 element) {
        this.element = element;
    }


    /**
     * 実行メソッド
     */
    public void perform() {
        U doc = AppContext.projectManager.getCurrentProject().doc;
        try {

            //入力を受け取っていない
            if ((newName == null || element == null) && labelPresentation == null) {

                //アクティブなダイアグラムを取得
                DiagramEditor editor =
                        AppContext.currentProject.getActiveDiagramEditor();
                if (editor == null) {
                    return; //ダイアグラムが取得できなかった
                }

                //選択されているノードを取得
                AbstractTextNode textNode = editor.getEditingElement();
                if (textNode == null) {
                    return; //ノードが取得できなかった
                }

                //ノードに対して編集されている場合
                newName = textNode.getTextComponent().getText();
                // At this point newName holds the node's text even if a setter supplied one, and
                // element is replaced the same way below.
                PresentationWrapper wrapper = textNode.getPresentationWrapper();
                element = (ModelElement2) wrapper.getModel();
                if (element == null) { //モデルを持たないラベルの場合
                    labelPresentation = (LabelPresentation) wrapper.getPresentation();
                }
            }

            // Still null when the caller set a label but no text, for example; nothing is changed
            // then.
            if (newName == null) {
                return;
            }

            //名前が変更されていない場合、処理しない
            if ((element != null && element.getName().getName().equals(newName))
                    || (labelPresentation != null && labelPresentation.getLabel().equals(newName))) {

                // Nothing to rename, so the only effect is returning keyboard focus to the canvas.
                DiagramEditor editor = AppContext.currentProject.getActiveDiagramEditor();
                if (editor != null) {
                    editor.getCanvas().requestFocus();
                }
                return;
            }

            // Attributes are compared with their formatted display text rather than the bare name,
            // so typing "- count : int" over an unchanged attribute stops here, though the name
            // check above would see a difference.
            if (element instanceof Attribute && !isAssociationEndNameChanged((Attribute) element)) {
                return;
            }
            // A link value counts as unchanged when every object presentation already shows
            // newName.
            if (element instanceof AttributeLink && !hasLinkNameMismatch((AttributeLink) element)) {
                return;
            }
            // Operations are compared with their full formatted signature, for the same reason as
            // attributes.
            if (element instanceof Operation && !isPathNameChanged((Operation) element)) {
                return;
            }

            try {
                if (element != null) {
                    // Only top-level packages are checked; a clash throws UMLSemanticsException
                    // before the transaction starts, and the handler below reports it and clears
                    // valid.
                    if (element instanceof PackageElement && element.getNamespace() == null) {
                        checkDuplicateName(doc);
                    }
                    doc.startTransaction();
                    // ComponentRegistry is given the document before applyName creates its
                    // handler.
                    ComponentRegistry.setModel(doc);

                    //新しい名前の適用
                    applyName(element, newName);

                    if (element instanceof ExtensibleElement) {
                        BoundsHelper.setBodyColorsToDefault((ExtensibleElement) element);
                    }
                    //名前が空になったステレオタイプは拡張要素から取り除く
                    if (element instanceof JavaStereotype && newName.equals("")) {
                        JavaStereotype stereotype = (JavaStereotype) element;
                        // Only the first extended element is detached, and it is marked modified
                        // before the stereotype is removed.
                        ModelElement2 extended = (ModelElement2) stereotype.getExtendedElements().get(0);
                        EntityStore.notifyEntityModified(extended);
                        extended.removeStereotype(stereotype);
                    } else {
                        element.ensureWellFormed();  //適用
                    }
                    // Both the element and its namespace are revalidated before commit, so a
                    // semantic error from either rolls back the rename.
                    Namespace namespace = element.getNamespace();
                    if (namespace != null) {
                        namespace.ensureWellFormed();
                    }

                    doc.commitTransaction();

                } else if (labelPresentation != null) {
                    // A label without a model takes the raw text with no parsing.
                    doc.startTransaction();
                    labelPresentation.setLabel(newName);
                    doc.commitTransaction();
                }

            //モデルエラーが発生
            } catch (UMLSemanticsException e) {
                if (showErrors) {
                    ErrorHandler.log(ErrorHandler.ERROR_LEVEL, e.getMessage());
                }
                doc.rollbackTransaction();
                valid = false;
                //不正なトランザクション
            } catch (BadTransactionException e) {
                // Transaction and runtime failures are reported and rolled back but leave valid
                // true.
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Catches failures outside the transaction, such as while reading the editing node,
            // with no rollback.
            ErrorHandler.handle(e);
        }
    }

    /**
     * 新しい名前を適用します。
     * @param name 新しい名前
     */
    private void applyName(ModelElement2 element, String name) {
        U doc = AppContext.projectManager.getCurrentProject().doc;
        // The handler is created for every element but used only for operations renamed from the
        // project tree and for the fallback branch.
        ElementEditor adapter = ComponentRegistry.createHandler(element);
        if (element instanceof Attribute) {
            AttributeReader reader = new AttributeReader(doc, (Attribute) element);
            // parseAttribute returns null for empty text or a lone visibility mark such as "+",
            // and the attribute is then left unchanged.
            Hashtable hashtable = parseAttribute(name);
            if (hashtable != null && hashtable.size() > 0) {
                reader.applyProperties(hashtable);
            }
        } else if (element instanceof Operation) {
            // With the action command "ModifyNameFromPrj" the operation gets a plain name; any
            // other command parses the text as a full signature.
            if (event.getActionCommand().equals("ModifyNameFromPrj")) {
                adapter.setName(name);
            } else {
                OperationView editor
                        = new OperationView(doc, (Operation) element);
                // Parsing already replaces the operation's return and in parameters; the returned
                // table then sets only visibility and name.
                Hashtable hashtable = parseOperation(name);
                if (hashtable != null && hashtable.size() > 0) {
                    editor.applyProperties(hashtable);
                }
            }
        } else if (element instanceof AttributeLink) {
            new AttributeLinkEditor(doc, (AttributeLink) element).setValueName(name);
        } else {
            adapter.setName(name);
        }
    }

    /**
     * 属性の名前をパースします。
     *
     * @param text 属性の名前の文字列
     * @return 属性値を格納したハッシュテーブル、ハッシュテーブルの生成に失敗した場合はnull
     */
    private Hashtable parseAttribute(String text) {
        String visibility = null, type = null, initial = null, name = null;
        String s = text;
        if (s == null || s.equals("")) {
            return null;
        }
        // The first character counts as a visibility mark only if it is +, #, - or a space;
        // otherwise "-" is assumed and the text is kept whole, so "x : int" gets "-".
        visibility = s.substring(0, 1);
        if (!visibility.equals("+") && !visibility.equals("#") && !visibility.equals("-") && !visibility.equals(" ")) {
            visibility = "-";
        } else {
            s = s.substring(1).trim();
        }

        s = s.trim();
        if (s == null || s.equals("")) {
            return null;
        }
        type = "";
        name = "";
        initial = "";

        int index = 0;

        //初期値
        index = s.lastIndexOf('=');
        // Splits from the right: the initial value follows the last '=', then the type follows the
        // last ':' in what remains. Example: "+ count : int = 0" gives visibility "+", initial
        // "0", type "int" and name "count".
        if (index != -1) {
            initial = s.substring(index + 1).trim();
            s = s.substring(0, index).trim();
        }
        //型
        index = s.lastIndexOf(':');
        if (index != -1) {
            type = s.substring(index + 1).trim();
            s = s.substring(0, index).trim();
        }
        // Text with neither separator becomes the whole name, with an empty type and initial
        // value.
        name = s;
        return buildAttributeTable(visibility, type, initial, name);

    }

    /**
     * 属性文字列を構成する各属性をハッシュテーブルに格納して返します。
     * @param visibility 可視性
     * @param type タイプ
     * @param initial 初期値
     * @param name 名前
     * @return 格納されたハッシュテーブル
     */
    private Hashtable buildAttributeTable(String visibility, String type, String initial, String name) {
        Hashtable hashtable = new Hashtable();
        // Keys are built as "v1", "i4", "n0" and "t2"; the initial value and the name are stored
        // even when empty.
        hashtable.put('v' + "1", ComponentRegistry.toVisibility(visibility));
        hashtable.put('i' + "4", initial);
        hashtable.put('n' + "0", name);
        // The type entry is omitted whenever resolveType returns null, which includes an empty
        // type.
        Object resolvedType = resolveType(type);
        if (resolvedType != null) {
            hashtable.put('t' + "2", resolvedType);
        }
        return hashtable;
    }

    /**
     * 操作の名前をパースします。
     * @param text 操作の名前の文字列
     * @return 操作値を格納したハッシュテーブル、失敗した場合はnull
     */
    private Hashtable parseOperation(String text) {
        String visibility = null, parameter = null, type = null, name = null;
        String s = text;
        if (s == null || s.equals("")) {
            return null;
        }
        // Same visibility rule as for attributes, but unmarked text defaults to "+".
        visibility = s.substring(0, 1);
        if (!visibility.equals("+") && !visibility.equals("#") && !visibility.equals("-") && !visibility.equals(" ")) {
            visibility = "+";
        } else {
            s = s.substring(1).trim();
        }

        s = s.trim();
        if (s == null || s.equals("")) {
            return null;
        }
        parameter = "";
        type = "";
        name = "";
        int paren = -1, close = -1, index = 0;
        List parameters = new ArrayList();
        Hashtable hashtable = new Hashtable();
        boolean hasParen = false;
        boolean hasType = false;
        // close is the position of the last ')', or -1; only a ':' after it is read as a return
        // type, so colons inside the parameter list stay with the parameters.
        close = s.lastIndexOf(")");

        //戻り値の型（閉じ括弧より後ろのコロン以降）
        index = s.lastIndexOf(':');
        // Example "add(a : int, b) : boolean": the last ':' comes after ')', so type becomes
        // "boolean" and s becomes "add(a : int, b)". For "f(x : int)" the last ':' is inside the
        // parentheses and hasType stays false; for "f : int", with no ')', close is -1 and "int"
        // is the return type.
        if (index != -1 && close < index) {
            hasType = true;
            type = s.substring(index + 1).trim();
            s = s.substring(0, index).trim();
        }


        //パラメータ部分
        paren = s.indexOf("(");
        if (paren != -1) {
            hasParen = true;
            index = s.lastIndexOf(')');
            if (index != -1 && index > paren) {
                parameter = s.substring(paren + 1, index);
            } else {
                parameter = s.substring(paren + 1);
            }
        }
        // Splits on commas and trims each piece, so "a : int, b" yields "a : int" and "b". In
        // "a,,b" the empty middle piece is still added, and addParameters skips it.
        while (!parameter.equals("")) {
            int ret = parameter.indexOf(',');
            String p = null;
            String remainder = null;
            if (ret != -1) {
                p = parameter.substring(0, ret);
                remainder = parameter.substring(ret + 1);
            } else {
                p = parameter;
                remainder = "";
            }
            p = p.trim();
            parameters.add(p);
            parameter = remainder.trim();
        }

        // The name is the text before "(", for example "add".
        if (!s.equals("")) {
            if (hasParen) {
                name = s.substring(0, paren);
            } else {
                name = s.trim();
            }
            name = name.trim();
        }

        hashtable.put('v' + "1", ComponentRegistry.toVisibility(visibility));

        // Text without a return type leaves existing return parameters as they are, while "f() :"
        // with nothing after the colon removes them and adds none.
        if (hasType) {
            //戻り値の型を設定
            addReturnParameter(type);
        }

        // In parameters are always rebuilt, so text without parentheses removes them all.
        addParameters(parameters);

        hashtable.put('n' + "0", name);
        return hashtable;
    }

    /**
     * 戻り値タイプを設定します。
     * @param type 戻り値タイプ
     */
    private void addReturnParameter(String type) {
        U doc = AppContext.projectManager.getCurrentProject().doc;
        Operation oper = (Operation) element;
        OperationView operView = new OperationView(doc, oper);
        // Existing return parameters are removed first, then at most one is created.
        operView.removeReturnParameters();
        if (!type.equals("")) {
            // A type that resolves to a ClassifierMultiplicity is created with its base
            // classifier, and the multiplicity goes in the "t2" property; an unresolved name falls
            // back to JUPrimitive.VOID.
            Object modelElement = resolveType(type);
            JavaParameterEditor action = new JavaParameterEditor(doc);
            Hashtable props = new Hashtable();
            if (modelElement != null) {
                if (modelElement instanceof Classifier) {
                    action.createParameter((Operation) element,
                            (Classifier) modelElement);
                } else if (modelElement instanceof ClassifierMultiplicity) {
                    ClassifierMultiplicity cm = (ClassifierMultiplicity) modelElement;
                    action.createParameter((Operation) element, cm.getClassifier());
                    props.put('t' + "2", cm);
                }
            } else {
                action.createParameter((Operation) element, JUPrimitive.VOID);
            }
            // The RETURN direction is applied through the same editor after the parameter is
            // created.
            props.put('d' + "4", UParameterDirectionKind.RETURN);
            action.applyProperties(props);
        }
    }

    /**
     * 操作のパラメータを設定します
     * @param parameters パラメータの名前
     */
    private void addParameters(List parameters) {
        U doc = AppContext.projectManager.getCurrentProject().doc;
        Operation oper = (Operation) element;
        OperationView operView = new OperationView(doc, oper);
        // All in parameters are removed before the parsed ones are added, in list order.
        operView.removeInParameters();
        Iterator itr = parameters.iterator();
        while (itr.hasNext()) {
            String parameter = (String) itr.next();
            String parName = null;
            String type = "";


            // Splits at the last ':', so "a : int" gives name "a" and type "int"; without a colon
            // the whole text is the name.
            int paren = parameter.lastIndexOf(":");
            if (paren != -1) {
                parName = parameter.substring(0, paren).trim();
                type = parameter.substring(paren + 1).trim();
            } else {
                parName = parameter.trim();
            }
            // Pieces with no name, such as an empty slot or ": int", are skipped.
            if (parName.equals("")) {
                continue;
            }

            JavaParameterEditor action = new JavaParameterEditor(doc);
            Hashtable props = new Hashtable();
            // A missing or unresolved type defaults to JUPrimitive.INT.
            if (!type.equals("")) {
                Object modelElement = resolveType(type);
                if (modelElement != null) {
                    if (modelElement instanceof Classifier) {
                        action.createParameter((Operation) element,
                                (Classifier) modelElement);
                    } else if (modelElement instanceof ClassifierMultiplicity) {
                        ClassifierMultiplicity cm = (ClassifierMultiplicity) modelElement;
                        action.createParameter((Operation) element, cm.getClassifier());
                        props.put('t' + "2", cm);
                    }
                } else {
                    action.createParameter((Operation) element, JUPrimitive.INT);
                }
            } else {
                action.createParameter((Operation) element, JUPrimitive.INT);
            }

            props.put('n' + "0", parName);
            props.put('d' + "4", UParameterDirectionKind.IN);
            action.applyProperties(props);
        }
    }

    /**
     * Finds the classifier for a type text and returns it directly when countArrayDimensions gives
     * 0; otherwise it is wrapped with that count in a ClassifierMultiplicity. Returns null for
     * null, empty or unresolved text.
     */
    protected Object resolveType(String type) {
        if (type != null && !type.equals("")) {
            U doc = AppContext.projectManager.getCurrentProject().doc;
            int depth = ClassifierMultiplicity.countArrayDimensions(type);
            String normalizedType = ClassifierMultiplicity.stripArrayBrackets(type);
            // The search by class name comes first; the document-wide name search only decides
            // whether a new classifier may be created.
            Classifier classifier = UIUtil.selectClassByName(normalizedType);
            if (classifier == null) {
                Iterator itr = doc.findElementsByName(normalizedType);
                // An unknown type name is created as a new classifier in the owner's namespace.
                // This happens only when the name is not found anywhere in the document and
                // creating new classes is enabled.
                if (!itr.hasNext() && UIUtil.isNewClassEnabled()) {
                    // An attribute with no owner takes its association end's type as the owner.
                    Classifier owner = ((Feature) element).getOwner();
                    if (owner == null) {
                        if (element instanceof Attribute) {
                            Attribute attr = (Attribute) element;
                            owner = attr.getAssociationEnd().getType();
                        }
                    }
                    ClassifierEditor creator = new ClassifierEditor(doc);
                    classifier = creator.createNamedClassifier(owner.getNamespace(), normalizedType);
                }
            }
            // A name that the document search finds but selectClassByName does not leaves
            // classifier null, so null is returned.
            if (classifier != null) {
                if (depth == 0) {
                    return classifier;
                } else {
                    return new ClassifierMultiplicity(classifier, depth);
                }
            }
        }
        return null;
    }

    /**
     * この編集操作が有効な場合、trueを戻します。
     * @return この編集操作が有効な場合、trueを戻します。
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Scans every entity in the document and throws on the first top-level PackageElement whose
     * text equals newName.
     */
    private void checkDuplicateName(U doc) {
        Iterator iter = doc.entityIterator();
        while (iter.hasNext()) {
            Object ele = iter.next();
            if (ele instanceof PackageElement) {
                if (isNameConflicting((PackageElement) ele)) {
                    throw new UMLSemanticsException("SameNameForbidden");
                }
            }
        }

    }

    private boolean isNameConflicting(PackageElement element) {
        // Only elements with no namespace count, which matches the top-level case that perform
        // checks.
        if (element.getNamespace() == null && newName.equals(element.toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * リンク属性の名前編集とリンクの表示形式（プロパティ）が食い違っているかどうか
     */
    private boolean hasLinkNameMismatch(AttributeLink attrLink) {
        // Presentations other than ObjectClassPresentation are ignored; if there are none the
        // result is false and perform changes nothing.
        java.util.List sets = attrLink.getInstance().getPresentations();
        for (int i = 0; i < sets.size(); i++) {
            Object obj = sets.get(i);
            if (!(obj instanceof ObjectClassPresentation)) {
                continue;
            }
            if (!((ObjectClassPresentation) obj).getAttrLinkValueString(attrLink).equals(newName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAssociationEndNameChanged(Attribute attribute) {
        String qName = null;
        AssociationPresentation presentation = null;
        // An attribute with no owner is compared with the qualifier text that the association's
        // first presentation gives for it; owned attributes use the formatted attribute string.
        if (attribute.getOwner() == null) {
            AssociationEnd end = attribute.getAssociationEnd();
            presentation = (AssociationPresentation) end.getAssociation().getPresentations().get(0);
            qName = presentation.getFullQualifierName(attribute, end);
        } else {
            qName = AttributeFormatter.formatAttribute(AttributeFormatter.describeAttribute(attribute));
        }
        if (!qName.equals(newName)) {
            return true;
        }
        return false;
    }

    private boolean isPathNameChanged(Operation operation) {
        if (!AttributeFormatter.formatOperation(AttributeFormatter.describeOperation(operation)).equals(newName)) {
            return true;
        }
        return false;
    }
}
