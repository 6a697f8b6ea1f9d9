/*
 * Supplies actor creation in the given namespace to the generic classifier creation command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

public class CreateActorCommand extends CreateClassifierCommand {

  protected Classifier createElement(EntityStore doc, Namespace space) {
    return ElementFactory.createActor(doc, space);
  }
}
