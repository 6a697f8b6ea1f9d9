/*
 * Requests COMPOSITE aggregation by configuring a ModifyAggregationCommand with the selected
 * presentation, a model-space point and the current document, then chaining it with linkTo. It
 * returns early unless exactly one item is selected. No model change is made here directly.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.awt.Point;

import unnamed.AppContext;
import unnamed.Camera;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PresentationWrapper;

public class AggregationCompositeCommand extends Command {

  public void perform() {
    try {
      DiagramEditor editor = AppContext.currentProject.getDiagramView();
      Object[] items = editor.getItems();
      if (items.length != 1)
        return;
      UPresentation pres = ( (PresentationWrapper) items[0]).getPresentation();
      Point aPoint = getAnchorPoint();
      // The camera converts the screen anchor into model coordinates, so the follow-up command
      // receives a point in the model's space.
      Camera camera = editor.getCamera();
      double x = camera.screenToModelX(aPoint.x);
      double y = camera.screenToModelY(aPoint.y);
      ModifyAggregationCommand mac = new ModifyAggregationCommand();
      mac.setPresentation(pres);
      mac.setAggregationKind(UAggregationKind.COMPOSITE);
      mac.setPoint(new Pnt2d(x, y));
      mac.setDocument(AppContext.application.getCurrentProject().doc);
      linkTo(mac);
    } catch (Exception ex) {
      ErrorHandler.reportException(ex);
    }
  }
}
