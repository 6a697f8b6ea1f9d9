/*
 * Moves the attribute selected in the property view down, in its classifier's attribute list or
 * its association end's qualifier list.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AssociationEndEditor;
import unnamed.ClassifierEditor;
import unnamed.Attribute;

/**
 * プロパティビューにて属性を下へ移動するコマンド.
 */
public class DownAttributeFromPropViewCommand extends EditAttributeFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToNamespace(Attribute attr, ClassifierEditor cp) {
        cp.moveAttributeDown(attr);
    }

    /**
     * {@inheritDoc}
     */
    protected void applyToAssociationEnd(Attribute attr, AssociationEndEditor ae) {
        ae.moveQualifierDown(attr);
    }

}
