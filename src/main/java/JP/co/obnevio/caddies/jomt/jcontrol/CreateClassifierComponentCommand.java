package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

/**
 * Command that creates a new UML classifier.
 * 
 * @see CreateClassifierMode
 */
public class CreateClassifierComponentCommand extends CreateClassifierCommand {

    /*
     * @see CreateClassifierCommand#createElement(EntityStore, Namespace)
     */
    protected Classifier createElement(EntityStore doc, Namespace owner) {
        // Creates a classifier under the owner resolved by the base command's
        // findNamespace.
        return ElementFactory.createClassifier(doc, owner);
    }
}
