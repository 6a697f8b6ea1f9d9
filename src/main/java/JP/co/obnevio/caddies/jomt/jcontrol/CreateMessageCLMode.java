/*
 * Lets the user draw a message on a collaboration-diagram link with two left-button releases. The
 * first release on a link records the start point, creates a message presentation placed by its
 * fractional distance along the link, and shows a rubber-band figure. Later moves redraw that
 * figure, flipping its bend and arrow ends by the sign of the cursor's offset from the start
 * point, rotated by the angle of the link segment under it. The second release applies the same
 * sign test to pick the command's direction, fires a CreateMessageCLCommand as an action event and
 * resets. A right-button release cancels.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.BoundsHelper;
import unnamed.FigureBase;
import unnamed.PointHitTest;
import unnamed.RunnableActionEvent;
import unnamed.ShapeFig;

public class CreateMessageCLMode extends DiagramMode {

   protected boolean enabled = true;
   private ShapeFig rubberBand;
   /**
    * Null while waiting for the first click. While it is set, rubberBand is also set, which
    * mouseMoved depends on.
    */
   protected Pnt2d startPoint = null;
   protected Pnt2d endPoint = null;
   protected LinkPresentation linkPresentation = null;
   /**
    * resetState does not clear this field. A fresh presentation replaces it on every first click.
    */
   protected MessageCLPresentation messagePresentation = null;

   protected void resetState() {
      if (rubberBand != null) {
         stateContext.removeFigure(rubberBand);
         rubberBand = null;
      }
      linkPresentation = null;
      startPoint = null;
   }

   protected void showRubberBand() {
      rubberBand = new ShapeFig();
      rubberBand.setFigureType(4);
      rubberBand.setLineType(0);
      rubberBand.setArrowStyle(0);
      rubberBand.setPenType(5);
      stateContext.addFigure(rubberBand);
   }

   /**
    * Before the first click, moves are only consumed.
    */
   public void mouseMoved(MouseEvent event) {
      if (startPoint == null) {
         event.consume();
         return;
      }
      rubberBand.resetPoints(computeCurvePoints(event));
      diagramPane.clearCanvas();
      editor.repaintCanvas();
      event.consume();
   }

   /**
    * Rotates the cursor's offset from the start point by minus the segment angle and tests the
    * sign of the resulting x value. Example: with angle 0 (c=1, s=0), a cursor 5 units right of
    * the start gives 5 > 0, so D=20 and style 0 goes to end 0 and style 1 to end 1.
    */
   protected Pnt2d[] computeCurvePoints(MouseEvent event) {
      double angle = computeAngle();
      double c = Math.cos(-angle);
      double s = Math.sin(-angle);
      double x = selection.screenToModelX(event.getX());
      double y = selection.screenToModelY(event.getY());
      double D;
      // which side of the link the cursor is on decides the arrow's end
      if ((x - startPoint.x) * c - (y - startPoint.y) * s > 0) {
         D = 20.0;
         rubberBand.setStyle(0, 0);
         rubberBand.setStyle(1, 1);
      } else {
         D = -20.0;
         rubberBand.setStyle(0, 1);
         rubberBand.setStyle(1, 0);
      }
      return messagePresentation.getNewPoints(startPoint, D);
   }

   /**
    * The depth is set one below the diagram's current minimum, so it is smaller than every
    * existing depth. A held Shift key becomes the command's repaint flag.
    */
   public void postCommand(MouseEvent event) {
      int depth = BoundsHelper.getMinDepth(editor.getDiagram2());
      messagePresentation.setDepth(depth - 1);
      CreateMessageCLCommand command = new CreateMessageCLCommand();
      command.setMessagePresentation(messagePresentation);
      command.setLinkPresentation(linkPresentation);
      command.setDiagramElement(editor.getDiagram2());
      command.setDirection(isOnPositiveSide(endPoint));
      command.setRepaint(event.isShiftDown());
      fireActionEvent(new RunnableActionEvent(event.getSource(),
                                         event.getID(),
                                         "CreateMessageCLCommand",
                                         command,
                                         event.getModifiers()));
   }

   /**
    * Any other button returns without consuming the event. finishEditing runs before the state
    * check on every left release.
    */
   public void mouseReleased(MouseEvent event) {
      if (SwingUtilities.isRightMouseButton(event)) {
         resetState();
         diagramPane.repaint();
         event.consume();
         return;
      }
      if (!SwingUtilities.isLeftMouseButton(event))
         return;
      double x = selection.screenToModelX(event.getX());
      double y = selection.screenToModelY(event.getY());
      Pnt2d point = new Pnt2d(x, y);
      finishEditing(event, true);
      if (startPoint == null) {
         List allHits = findPresentationsAt(event, FigureBase.visibleBits);
         if (allHits == null || allHits.isEmpty())
            return;
         JomtPresentation hit = DiagramMode.getFirstPresentation(allHits);
         if (!(hit instanceof LinkPresentation))
            return;
         linkPresentation = (LinkPresentation) hit;
         startPoint = point;
         showRubberBand();

         messagePresentation=new MessageCLPresentation();
         messagePresentation.setLinkPresentation(linkPresentation);
         messagePresentation.setPointRatio(findRectAt(startPoint));

      } else {
         // The second click needs no hit. Any point ends the gesture.
         endPoint = point;
         postCommand(event);
         resetState();
         editor.repaintCanvas();
         diagramPane.repaint();
      }
      event.consume();
   }

   /**
    * Returns the fraction of the link's polyline length from its first point to the given point.
    * Example: points (0,0),(10,0),(10,10) give L=20. The point (10,5) lies on segment 1, so
    * length=10+5=15 and the result is 0.75. Returns 0 when the point is on no segment.
    */
   private double findRectAt(Pnt2d point) {
      double result = 0;
      Pnt2d[] pts = linkPresentation.getOuterPoints();
      int n;
      if ((n = PointHitTest.indexOfSegmentAt(point, pts)) == -1)
         return 0;
      if (pts != null) {
         double L = 0;
         double length = 0;
         for (int i = 0; i < pts.length - 1; ++i) {
            L += pts[i].distance(pts[i + 1]);
         }
         for (int i = 0; i < n; ++i) {
            length += pts[i].distance(pts[i + 1]);
         }
         length += pts[n].distance(point);
         return length / L;
      }
      return result;
   }

   /**
    * Uses the segment under the start point, not the cursor. Returns 0 when no segment is hit.
    */
   private double computeAngle() {
      Pnt2d[] pts = linkPresentation.getOuterPoints();
      int n;
      if ((n = PointHitTest.indexOfSegmentAt(startPoint, pts)) == -1) {
         return 0;
      }
      return pts[n].angle(pts[n + 1]);
   }

   /**
    * Uses the same sign test as computeCurvePoints, so the committed direction follows the end
    * point's side.
    */
   private boolean isOnPositiveSide(Pnt2d point) {
      double angle = computeAngle();
      double c = Math.cos(-angle);
      double s = Math.sin(-angle);
      double x = point.getX();
      double y = point.getY();
      if ((x - startPoint.x) * c - (y - startPoint.y) * s > 0)
         return true;
      else
         return false;
   }

   /**
    * Presses, enters and exits change no state. Only releases drive the two-click sequence.
    */
   public void mousePressed(MouseEvent event) {
      event.consume();
   }

   public void mouseEntered(MouseEvent event) {
      event.consume();
   }

   public void mouseExited(MouseEvent event) {
      event.consume();
   }

   /**
    * A left drag is handled like a move, so the preview follows a held button.
    */
   public void mouseDragged(MouseEvent event) {
      if (SwingUtilities.isRightMouseButton(event)) {
         return;
      }
      mouseMoved(event);
   }

}
