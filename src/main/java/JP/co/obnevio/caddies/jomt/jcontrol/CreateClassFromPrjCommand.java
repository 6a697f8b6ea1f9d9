package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.PackageElement;

/**
 * Command that creates a new UML class using a pulldown menu on a tree.
 */

public class CreateClassFromPrjCommand extends CreateClassifierFromPrjCommand {

    /*
     * @see CreateClassifierFromPrjCommand#createElement(EntityStore, PackageElement)
     */
    protected Classifier createElement(EntityStore doc,
                                       PackageElement parent) {
         // The parent is the package selected in the project view. The base command stops earlier
         // when there is none.
         return ElementFactory.createClass(doc, parent);
    }

}
