package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ActivityDiagramController;
import unnamed.AppContext;
import unnamed.BehavioralFeature;
import unnamed.Classifier;
import unnamed.DiagramHolder;
import unnamed.Guard;
import unnamed.LoadContext;
import unnamed.NamedElementInterface;

public class CreateActivityDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {

  /**
   * Only a LoadContext, a classifier or a behavioral feature can own a new activity diagram.
   */
  protected boolean canExecute(Object obj) {
    if (!(obj instanceof LoadContext)
      && !(obj instanceof Classifier)
      && !(obj instanceof BehavioralFeature)) {
      return false;

    } else {
      return true;
    }
  }

  protected DiagramHolder buildDiagram(Guard doc,
    NamedElementInterface elem) {
    ActivityDiagramController adc = new ActivityDiagramController(doc);
    DiagramHolder dh = adc.createDiagram(elem);
    adc.setDiagramType("Activity Diagram");
    return dh;
  }

  protected String getCommandName() {
    // Post-increment: a counter of 2 gives "Activity Diagram2" and leaves 3.
    return "Activity Diagram" + AppContext.projectManager.getCurrentProject().activityDiagramNum++;
  }
}
