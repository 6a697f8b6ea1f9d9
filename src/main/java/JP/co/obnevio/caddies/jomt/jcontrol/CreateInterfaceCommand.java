/*
 * Creates an interface classifier in the given namespace through ElementFactory, for the
 * classifier creation command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ElementFactory;
import unnamed.Classifier;
import unnamed.EntityStore;
import unnamed.Namespace;

public class CreateInterfaceCommand extends CreateClassifierCommand {
    public CreateInterfaceCommand() {}

    protected Classifier createElement(
        EntityStore doc, Namespace context) {
        return ElementFactory.createInterface(doc, context);
    }
}
