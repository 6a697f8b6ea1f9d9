/*
 * Classifier placement mode for actors. It provides the actor command, an icon-notation
 * presentation coloured with the "actor" colour, and the "CreateActor" command name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import unnamed.AppContext;
import unnamed.ElementFactory;

public class CreateActorMode extends CreateClassifierMode {

  protected CreateClassifierCommand createCommand() {
    return new CreateActorCommand();
  }
  protected LabelPresentation createLabel() {
    ClassifierPresentation pe = new ClassifierPresentation();
    pe.setIconNotation(true);
    pe.setBodyColor(AppContext.mainFrame.getColor("actor"));
    // Classifier visibility settings are applied to the presentation before it is returned.
    ElementFactory.applyClassifierVisibility(pe);
    return pe;
  }
  protected String getCommandName() {
    return "CreateActor"; 
  }
}
