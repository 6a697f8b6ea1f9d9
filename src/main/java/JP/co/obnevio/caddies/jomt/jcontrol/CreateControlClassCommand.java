/*
 * Classifier-creation command whose createElement hook makes a control class in the given owner
 * namespace through ElementFactory, with the rest left to CreateClassifierCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

/**
 * コントロールクラスを作成するコマンドです。
 */
public class CreateControlClassCommand extends CreateClassifierCommand {

    /**
     * @see CreateClassifierCommand#createElement(EntityStore, Namespace)
     */
    protected Classifier createElement(EntityStore doc, Namespace owner) {
        return ElementFactory.createControl(doc, owner);
    }    
}
