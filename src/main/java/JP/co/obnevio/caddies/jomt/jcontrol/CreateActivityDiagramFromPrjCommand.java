/*
 * Creates an activity diagram owned by a package, a classifier or a behavioral feature. It fills
 * the canExecute, buildDiagram and getCommandName hooks of CreateDiagramFromPrjCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ActivityDiagramController;
import unnamed.AppContext;
import unnamed.BehavioralFeature;
import unnamed.Classifier;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.PackageElement;
import unnamed.ModelElement2;

public class CreateActivityDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {

  /**
   * Only a PackageElement, a classifier or a behavioral feature can own a new activity diagram.
   */
  protected boolean canExecute(Object obj) {
    if (!(obj instanceof PackageElement)
      && !(obj instanceof Classifier)
      && !(obj instanceof BehavioralFeature)) {
      return false;

    } else {
      return true;
    }
  }

  protected Diagram buildDiagram(EntityStore doc,
    ModelElement2 elem) {
    ActivityDiagramController adc = new ActivityDiagramController(doc);
    Diagram dh = adc.createDiagram(elem);
    // The type string is set on the controller after createDiagram has run.
    adc.setDiagramType("Activity Diagram");
    return dh;
  }

  protected String getCommandName() {
    // Post-increment: a counter of 2 gives "Activity Diagram2" and leaves 3; every call advances
    // it.
    return "Activity Diagram" + AppContext.projectManager.getCurrentProject().activityDiagramNum++;
  }
}
