package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.OwningNamespace;

/**
 * コントロールクラスを作成するコマンドです。
 */
public class CreateControlClassCommand extends CreateClassifierCommand {

    /**
     * @see CreateClassifierCommand#createElement(EntityStore, OwningNamespace)
     */
    protected Classifier createElement(EntityStore doc, OwningNamespace owner) {
        // Only the factory call differs from the base classifier command.
        return ElementFactory.createControl(doc, owner);
    }    
}
