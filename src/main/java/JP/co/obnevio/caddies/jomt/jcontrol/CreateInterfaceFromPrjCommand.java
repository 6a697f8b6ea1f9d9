/*
 * Creates an interface classifier inside the given source package through ElementFactory, for the
 * FromPrj variant of classifier creation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ElementFactory;
import unnamed.Classifier;
import unnamed.PackageElement;
import unnamed.EntityStore;

public class CreateInterfaceFromPrjCommand extends CreateClassifierFromPrjCommand {
    public CreateInterfaceFromPrjCommand() {}

    protected Classifier createElement(
        EntityStore doc,
        PackageElement source) {
        return ElementFactory.createInterface(doc, source);
    }
}
