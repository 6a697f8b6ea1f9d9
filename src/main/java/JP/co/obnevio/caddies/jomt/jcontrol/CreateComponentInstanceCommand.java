/*
 * Instance-creation command whose createModel hook builds a component instance in the given
 * namespace through InstancePresentations, leaving the remaining steps to CreateInstanceCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Instance;
import unnamed.EntityStore;
import unnamed.InstancePresentations;
import unnamed.Namespace;

/**
 * コンポーネントのインスタンスを作成するコマンドです。
 */
public class CreateComponentInstanceCommand extends CreateInstanceCommand {

    /**
     * @see CreateInstanceCommand#createModel(EntityStore, Namespace)
     */
    protected Instance createModel(EntityStore doc, Namespace owner) {
        return InstancePresentations.createComponentInstance(doc, owner);
    }

}
