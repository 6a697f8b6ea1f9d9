/*
 * Plugs use-case creation into CreateClassifierFromPrjCommand, creating the use case directly
 * under the selected package owner through ElementFactory.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.PackageElement;

public class CreateUseCaseFromPrjCommand extends CreateClassifierFromPrjCommand {
    protected Classifier createElement(EntityStore doc,
            PackageElement owner) {
        return ElementFactory.createUseCase(doc, owner);
    }


}
