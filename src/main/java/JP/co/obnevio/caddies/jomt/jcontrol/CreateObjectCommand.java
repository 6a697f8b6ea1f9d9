/*
 * Supplies the object-specific model step of CreateInstanceCommand, passing the store and
 * namespace to InstancePresentations.createObjectInstance to create the Instance.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Instance;
import unnamed.EntityStore;
import unnamed.InstancePresentations;
import unnamed.Namespace;

/**
 * オブジェクト作成コマンド。
 */
public class CreateObjectCommand extends CreateInstanceCommand {

    /**
     * オブジェクトを作成する。
     */
    protected Instance createModel(
        EntityStore doc,
        Namespace container) {
        return InstancePresentations.createObjectInstance(doc, container);
    }

}
