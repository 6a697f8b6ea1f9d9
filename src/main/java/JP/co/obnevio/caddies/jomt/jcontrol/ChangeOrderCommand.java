/*
 * Reorders attributes or behavioral features inside one classifier, moving each given element
 * relative to a target element within a single transaction. perform first returns unless every
 * element shares the target's namespace, then decides which kind of move applies: attribute moves
 * need all elements and the target to be StructuralFeature, behavioral moves need them all to be
 * BehavioralFeature. Any exception rolls the whole transaction back; semantic errors show their
 * own message, others go to the general handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.BehavioralFeature;
import unnamed.Classifier;
import unnamed.ClassifierEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.StructuralFeature;

public class ChangeOrderCommand extends Command {

    /**
     * Elements to move; when null, perform returns before any transaction starts.
     */
    private ModelElement2[] elements;
    /**
     * Reference element for the move; its namespace is compared with each element's, so it must be
     * set before perform runs.
     */
    private ModelElement2 target;

    public void setTarget(ModelElement2 element) {
        target = element;
    }

    public void setElements(ModelElement2[] elements) {
        this.elements = elements;
    }

    public void perform() {
        boolean change_multi = true;
        boolean change_bf = true;

        if (elements == null) return;

        // 同じ名前空間を判定する
        ModelElement2 o = null;
        // One element from a different namespace aborts the whole command before the store is
        // touched.
        for (int i = 0; i < elements.length; i++) {
            o = elements[i];
            if (o.getNamespace() != target.getNamespace()) return;
        }

        // モデル要素の種類を判定する
        for (int i = 0; i < elements.length; i++) {
            o = elements[i];
            // Both flags start true and any element can only clear them. Example: elements
            // {attribute, operation} with an attribute target clear change_multi because of the
            // operation and change_bf because of the target, so nothing moves.
            if (!(o instanceof StructuralFeature) || !(target instanceof StructuralFeature)) {
                change_multi = false;
            }
            if (!(o instanceof BehavioralFeature) || !(target instanceof BehavioralFeature)) {
                change_bf = false;
            }
        }

        EntityStore doc = AppContext.projectManager.getCurrentProject().doc;
        try {
            // Everything up to commit runs in one transaction; o is the last element from the
            // loops, and because every element shares the target's namespace, its namespace is the
            // classifier being edited.
            doc.startTransaction();

            // 名前空間を通知する
            EntityStore.notifyEntityModified(o.getNamespace());

            // 多重度
            if (change_multi) {

                StructuralFeature targetme = (StructuralFeature)target;
                for (int i = 0; i < elements.length; i++) {
                    StructuralFeature me = (StructuralFeature)elements[i];

                    // The cast assumes the shared namespace is a Classifier; if it is not, the
                    // exception is caught below and the transaction rolled back.
                    Classifier c = (Classifier)o.getNamespace();
                    // Elements move one at a time in array order, each relative to the same
                    // target.
                    new ClassifierEditor(doc, c).moveAttribute(me, targetme);
                }
            }
            // BEHAVIOR, オペレーション
            if (change_bf) {

                BehavioralFeature targetbf = (BehavioralFeature)target;
                for (int i = 0; i < elements.length; i++) {
                    BehavioralFeature bf = (BehavioralFeature)elements[i];

                    ((Classifier)o.getNamespace()).moveBehavioralFeature(bf, targetbf);
                }
            }
            doc.commitTransaction();
        } catch (UMLSemanticsException ex) {
            ErrorHandler.showMessage(ErrorHandler.errorCategory, ex.getMessage());
            // Rolling back also discards moves already applied for earlier elements, so the batch
            // succeeds or fails as a whole.
            doc.rollbackTransaction();
        } catch (BadTransactionException ex) {
            ErrorHandler.handleException(ex);
            doc.rollbackTransaction();
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
            doc.rollbackTransaction();
        } finally {
        }
    }
}
