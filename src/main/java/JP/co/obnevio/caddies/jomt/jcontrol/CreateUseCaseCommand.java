/*
 * Plugs use-case creation into CreateClassifierCommand: the element it builds is a use case made
 * by ElementFactory in the given namespace.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

public class CreateUseCaseCommand extends CreateClassifierCommand {

    protected Classifier createElement(EntityStore doc,
            Namespace namespace) {
        return ElementFactory.createUseCase(doc, namespace);
    }
}
