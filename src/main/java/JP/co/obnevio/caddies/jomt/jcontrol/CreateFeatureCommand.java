/*
 * Base for commands that add an attribute or operation to a classifier in one entity-store
 * transaction. perform gets the target from getTargetClassifier, which can use the three selection
 * helpers here: diagram editor, active selection or property view. It then calls createFeature,
 * checks owner and feature, commits and runs the afterCreate hook. createAttribute and
 * createMethod are ready-made creation steps that a createFeature implementation can return, and
 * each names the new feature from a per-project counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import unnamed.AppContext;
import unnamed.Attribute;
import unnamed.AttributeReader;
import unnamed.Classifier;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Feature;
import unnamed.Command;
import unnamed.ModelElement;
import unnamed.ModelElement2;
import unnamed.JavaParameterEditor;
import unnamed.Operation;
import unnamed.OperationView;
import unnamed.PresentationWrapper;

/**
 * 特徴量コマンドです。
 *
 */
public abstract class CreateFeatureCommand extends Command {

    /**
     * Overwritten on each pass of the loop; after a committed pass it holds that pass's feature.
     */
    public Feature createdFeature;

    /**
     * 特徴量を作成します。
     */
    public void perform() {

        EntityStore entityStore = AppContext.getApplication().getProject().doc;
        try {
            // The target is fetched again on every pass, so a retry works on whatever is selected
            // at that moment; a null target ends the command.
            while (true) {
                Classifier owner = getTargetClassifier();
                if (owner == null) {
                    return;
                }

                try {
                    entityStore.startTransaction();
                    // Both checks run after creation and before the commit, so a semantic problem
                    // in either lands in the catch below while the transaction is still open.
                    createdFeature = createFeature(entityStore, owner);
                    owner.ensureWellFormed();
                    createdFeature.ensureWellFormed();
                    entityStore.commitTransaction();
                }
                catch (UMLSemanticsException e) {
                    // A semantic error undoes the transaction; if the owner is ill-formed on its
                    // own the error is reported and the command ends, otherwise a new pass starts
                    // with no message; the name counters keep advancing, so each retry gets a new name.
                    entityStore.rollbackTransaction();
                    try {
                        owner.ensureWellFormed();
                    }
                    catch (UMLSemanticsException ownerError) {
                        ErrorHandler.handle(ownerError);
                        return;
                    }
                    continue;
                }
                catch (BadTransactionException e) {
                    ErrorHandler.handle(e);
                    entityStore.rollbackTransaction();
                }

                // afterCreate runs only when the loop is left through break, never on the early
                // returns or when the outer catch fires.
                afterCreate();
                break;
            }
        }
        catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }

    /**
     * 特徴量を作成した後の追加処理です。
     */
    protected void afterCreate() {}

    /**
     * 特徴量を作成します。
     * @return 作成された特徴量
     */
	protected abstract Feature createFeature(EntityStore entityStore, Classifier owner);

    /**
     * 属性を作成します。
     * @return 作成された特徴量
     */
    protected Feature createAttribute(EntityStore entityStore, Classifier owner) {
        AttributeReader reader = new AttributeReader(entityStore);
        // The name is built from the counter before it advances: with attributeNum at 4 the
        // attribute is named attribute4 and the counter becomes 5; its type is always the Java
        // primitive int.
        Attribute attribute = reader.createTypedAttribute(owner,
                JUPrimitive.INT, "attribute" +
                AppContext.getApplication().getProject().attributeNum ++);
        // Visibility is set through the same reader after the attribute exists, making it private.
        reader.setVisibility(UVisibilityKind.PRIVATE);
        return attribute;
    }

    /**
     * メソッドを作成します。
     * @return 作成されたメソッド
     */
    protected Feature createMethod(EntityStore entityStore, Classifier owner) {
        OperationView ov = new OperationView(entityStore);
        Operation operation = ov.createOperation(owner);
        // Same counter pattern: methodNum at 0 yields method0 and leaves the counter at 1.
        ov.setName("method" + AppContext.getApplication().getProject().methodNum ++);

        // The return type is modelled as a parameter of type void whose direction is RETURN.
        JavaParameterEditor ma = new JavaParameterEditor(entityStore);
        ma.createParameter(operation, JUPrimitive.VOID);
        ma.setDirectionKind(UParameterDirectionKind.RETURN);

        return operation;
    }

    /**
     * 特徴量を作成する Classifier。を get します。
     * @return Classifier
     */
    protected abstract Classifier getTargetClassifier();

    /**
     * 選択された Classifier。を get します。
     * @return Classifier。
     */
    protected Classifier getSelectedClassifier() {
        Object selection[] = AppContext.getCurrentProject().getDiagramEditor().getItems();
        // Only the first selected item is considered; a null or empty selection, or a first item
        // that is not a wrapper, yields null.
        if (selection == null || selection.length == 0 || !(selection[0] instanceof PresentationWrapper)) {
            return null;
        }
        ModelElement modelElement = ((PresentationWrapper)selection[0]).getModel();
        if (modelElement instanceof Classifier) {
            return (Classifier)modelElement;
        }
        return null;
    }


    /**
     * カレントの Classifier。を get します。
     * @return Classifier。
     */
    protected Classifier getCurrentClassifier() {
        ModelElement2 elem = AppContext.getCurrentProject().getActiveSelection().getSelectedElement();
        if (elem == null || !(elem instanceof Classifier)) {
            return null;
        }
        return (Classifier)elem;
    }


    /**
     * プロパティビューの Classifier。を get します。
     * @return Classifier。
     */
    protected Classifier getPropViewClassifier() {

       // Reads the active window's selection; any null along this chain throws to the caller.
       ModelElement2 selection = AppContext.getCurrentProject().getActiveWindow().getSelectionModel().getSelectedItem().getElement();
       if (!(selection instanceof Classifier)) {
            return null;
        }
        DiagramEditor editor = AppContext.getCurrentProject().getDiagramEditor();
        // The refresh happens only when a classifier was found, and is skipped when no diagram
        // editor is open.
        if (editor != null) {
            editor.refreshSelection();
        }

        return (Classifier) selection;
    }
}
