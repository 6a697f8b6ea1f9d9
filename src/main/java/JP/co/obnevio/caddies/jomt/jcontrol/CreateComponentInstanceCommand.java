package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Instance;
import unnamed.EntityStore;
import unnamed.InstancePresentations;
import unnamed.OwningNamespace;

/**
 * コンポーネントのインスタンスを作成するコマンドです。
 */
public class CreateComponentInstanceCommand extends CreateInstanceCommand {

    /**
     * @see CreateInstanceCommand#createModel(EntityStore, OwningNamespace)
     */
    protected Instance createModel(EntityStore doc, OwningNamespace owner) {
        // Only the instance factory differs from the base instance command.
        return InstancePresentations.createComponentInstance(doc, owner);
    }

}
