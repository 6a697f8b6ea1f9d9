/*
 * Supplies actor creation within a package context to the project-tree classifier command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.PackageElement;

public class CreateActorFromPrjCommand extends CreateClassifierFromPrjCommand {

  protected Classifier createElement(EntityStore doc,
    PackageElement context) {
    return ElementFactory.createActor(doc, context);
  }
}
