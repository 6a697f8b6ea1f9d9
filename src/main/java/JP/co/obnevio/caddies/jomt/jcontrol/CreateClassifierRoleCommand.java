package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

/**
 * Command that creates a new UML classifier role.
 */
public class CreateClassifierRoleCommand extends CreateClassifierCommand {

    /*
     * @see CreateClassifierCommand#createElement(EntityStore, Namespace)
     */
    protected Classifier createElement(
        EntityStore doc, Namespace owner) {
        // The third argument is passed as null. The owner comes from the base command's
        // findNamespace.
        return ElementFactory.createClassifierRole(doc, owner, null);
    }
}
