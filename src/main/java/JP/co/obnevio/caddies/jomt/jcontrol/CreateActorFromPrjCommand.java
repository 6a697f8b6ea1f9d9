package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.Guard;
import unnamed.LoadContext;

public class CreateActorFromPrjCommand extends CreateClassifierFromPrjCommand {

  protected Classifier createElement(Guard doc,
    LoadContext context) {
    // Only the element kind differs from the superclass; the actor is created from the load
    // context.
    return ElementFactory.createActor(doc, context);
  }
}
