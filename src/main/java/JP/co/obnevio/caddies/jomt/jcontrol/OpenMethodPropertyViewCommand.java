/*
 * Resolves the operation for a method property view from the current panel. Both kinds of
 * operation list give the feature in their selected row, a message panel gives its selected
 * operation, and any other panel gives null.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.MessagePropertyPanel;
import unnamed.ModelElement2;
import unnamed.ModelElementPanel;
import unnamed.Operation;
import unnamed.OperationList;
import unnamed.SubsystemOperationList;

public class OpenMethodPropertyViewCommand
    extends OpenNewPropertyViewCommand {

    protected ModelElement2 createElement() {
        ModelElementPanel panel = currentSelection();
        if (panel instanceof OperationList) {
            return getSelectedOperation(panel);

        } else if (panel instanceof MessagePropertyPanel) {
            return getFeatureFromHolder(panel);
        } else if (panel instanceof SubsystemOperationList) {
            return getSelectedBehavioralFeatureFromTable(panel);
        } else {
            return null;
        }
    }

    /**
     * The selected row indexes the classifier's behavioral features directly. No selection (-1),
     * or a feature that is not an Operation, yields null.
     */
    private ModelElement2 getSelectedBehavioralFeatureFromTable(
        ModelElementPanel panel) {
        SubsystemOperationList target = (SubsystemOperationList) panel;
        int index = target.getTable().getSelectedRow();
        Classifier c = (Classifier) target.getElement();
        if (index < 0) {
            return null;
        }

        ModelElement2 element = (ModelElement2) c.getBehavioralFeatures().get(index);

        if(element instanceof Operation) {
            return element;
        } else {
            return null;
        }
    }

    /**
     * Uses the same row lookup as getSelectedBehavioralFeatureFromTable, applied to an operation
     * list panel.
     */
    protected ModelElement2 getSelectedOperation(
        ModelElementPanel panel) {
        OperationList target = (OperationList) panel;
        int index = target.getTable().getSelectedRow();
        Classifier c = (Classifier) target.getElement();
        if (index < 0) {
            return null;
        }

        ModelElement2 element = (ModelElement2) c.getBehavioralFeatures().get(index);

        if(element instanceof Operation) {
            return element;
        } else {
            return null;
        }
    }

    /**
     * メソッド表現からモデルを取得する。
     * @param panel
     */
    protected ModelElement2 getFeatureFromHolder(
        ModelElementPanel panel) {
        // The message panel supplies its selected operation directly, with no row lookup.
        MessagePropertyPanel holder = (MessagePropertyPanel) panel;
        return holder.getSelectedOperation();
    }

}
