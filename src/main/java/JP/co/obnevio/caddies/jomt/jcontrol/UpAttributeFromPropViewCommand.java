package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AssociationEndEditor;
import unnamed.ClassifierEditor;
import unnamed.Attribute;

/**
 * プロパティビューにて属性を上へ移動するコマンド.
 */
public class UpAttributeFromPropViewCommand extends EditAttributeFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToNamespace(Attribute attr, ClassifierEditor cp) {
        // Moves the attribute up within its classifier, inside the transaction opened by
        // perform.
        cp.moveAttributeUp(attr);
    }

    /**
     * {@inheritDoc}
     */
    protected void applyToAssociationEnd(Attribute attr, AssociationEndEditor ae) {
        // Moves an attribute of an association end up, inside the transaction opened by perform.
        ae.moveQualifierUp(attr);
    }

}
