/*
 * Resolves the element for a classifier property view from the current panel. A classifier role
 * panel gives its base class, an object panel gives its owner, and any other panel gives null.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ObjectPropertyPanel;
import unnamed.ClassifierRolePropertyPanel;
import unnamed.ModelElement2;
import unnamed.ModelElementPanel;

/**
 * OpenClassifierPropertyViewCommand は、クラスやインターフェースなど
 * Classifier のプロパティビューを開くコマンドです。
 */
public class OpenClassifierPropertyViewCommand
    extends OpenNewPropertyViewCommand {

    protected ModelElement2 createElement() {
        ModelElementPanel panel = currentSelection();
        if (panel instanceof ClassifierRolePropertyPanel) {
            return ((ClassifierRolePropertyPanel) panel).getBaseClass();
        } else if (panel instanceof ObjectPropertyPanel) {
            return ((ObjectPropertyPanel) panel).getOwner();
        } else {
            return null;
        }
    }

}
