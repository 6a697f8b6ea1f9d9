/*
 * Classifier-creation command whose createElement hook makes a component in the given owner
 * namespace through ElementFactory; the rest of the creation work is left to
 * CreateClassifierCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

/**
 * コンポーネントクラスを作成するコマンドです。
 */
public class CreateComponentCommand extends CreateClassifierCommand{

    /**
     * @see CreateClassifierCommand#createElement(EntityStore, Namespace)
     */
    protected Classifier createElement(EntityStore doc,
            Namespace owner) {
        return ElementFactory.createComponent(doc, owner);
    }
}
