package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

/**
 * Command that creates a new UML class.
 *
 * @see CreateClassMode
 */
public class CreateClassCommand extends CreateClassifierCommand {

    /*
     * @see CreateClassifierCommand#createElement(EntityStore, Namespace)
     */
    protected Classifier createElement(EntityStore doc, Namespace owner) {
         // The owner is whatever findNamespace in the base command resolved, and it can be null.
         return ElementFactory.createClass(doc, owner);
    }

}
