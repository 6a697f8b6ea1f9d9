package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.OwningNamespace;

/**
 * Command that creates a new UML class.
 *
 * @see CreateClassMode
 */
public class CreateClassCommand extends CreateClassifierCommand {

    /*
     * @see CreateClassifierCommand#createElement(EntityStore, OwningNamespace)
     */
    protected Classifier createElement(EntityStore doc, OwningNamespace owner) {
         // The owner is whatever findNamespace in the base command resolved, and it can be null.
         return ElementFactory.createClass(doc, owner);
    }

}
