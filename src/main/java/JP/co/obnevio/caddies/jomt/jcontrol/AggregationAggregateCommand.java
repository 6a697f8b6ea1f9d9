/*
 * Sets aggregation to AGGREGATE by building a ModifyAggregationCommand for the selected
 * presentation and the clicked point and passing it on through linkTo; this command changes
 * nothing itself. It needs exactly one selected item. The anchor point is converted from screen to
 * model coordinates before being handed over.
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

public class AggregationAggregateCommand extends Command {

  public void perform() {
    try {
      DiagramEditor editor = AppContext.currentProject.getDiagramView();
      Object[] items = editor.getItems();
      if (items.length != 1)
        return;
      // The cast assumes the selected item is a PresentationWrapper; if it is not, the outer catch
      // reports the exception.
      UPresentation pres = ( (PresentationWrapper) items[0]).getPresentation();
      Point aPoint = getAnchorPoint();
      Camera camera = editor.getCamera();
      double x = camera.screenToModelX(aPoint.x);
      double y = camera.screenToModelY(aPoint.y);
      ModifyAggregationCommand mac = new ModifyAggregationCommand();
      mac.setPresentation(pres);
      mac.setAggregationKind(UAggregationKind.AGGREGATE);
      mac.setPoint(new Pnt2d(x,y));
      mac.setDocument(AppContext.application.getCurrentProject().doc);
      linkTo(mac);
    } catch (Exception ex) {
      ErrorHandler.reportException(ex);
    }
  }
}
