/*
 * Opens a property view for the attribute in the selected row of an attribute table panel.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Attribute;
import unnamed.AttributeTable;
import unnamed.Classifier;
import unnamed.ModelElement2;
import unnamed.ModelElementPanel;

public class OpenAttributePropertyViewCommand
    extends OpenNewPropertyViewCommand {

    protected ModelElement2 createElement() {
        ModelElementPanel panel = currentSelection();
        if (!(panel instanceof AttributeTable)) {
            return null;
        }

        AttributeTable target = (AttributeTable) panel;
        // The row index is used directly as an index into the classifier's structural features. No
        // selection (-1), or a feature that is not an Attribute, yields null.
        int index = target.getTable().getSelectedRow();
        Classifier c = (Classifier) target.getElement();
        if (index < 0) {
            return null;
        }

        ModelElement2 element = (ModelElement2) c.getStructuralFeatures().get(index);

        if(element instanceof Attribute) {
            return element;
        } else {
            return null;
        }
    }

}
