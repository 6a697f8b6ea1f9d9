package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Attribute;
import unnamed.AttributeTable;
import unnamed.Classifier;
import unnamed.ModelElement;
import unnamed.ModelElementPanel;

public class OpenAttributePropertyViewCommand
    extends OpenNewPropertyViewCommand {

    protected ModelElement createElement() {
        ModelElementPanel panel = currentSelection();
        if (!(panel instanceof AttributeTable)) {
            return null;
        }

        AttributeTable target = (AttributeTable) panel;
        // The selected row is used as an index into the classifier's structural features, so row
        // order must match that list. Non-attribute features yield null.
        int index = target.getTable().getSelectedRow();
        Classifier c = (Classifier) target.getElement();
        if (index < 0) {
            return null;
        }

        ModelElement element = (ModelElement) c.getStructuralFeatures().get(index);

        if(element instanceof Attribute) {
            return element;
        } else {
            return null;
        }
    }

}
