/*
 * Resizes one swimlane of an activity diagram in a document transaction. The lane to its right is
 * first moved by the given offset, then the lane gets its new size and optional location, and
 * finally the diagram's swimlanes are aligned around it. The swimlane comes from setSwimlane or
 * else from the single selected presentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.List;

import unnamed.ActivityDiagram;
import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;
import unnamed.SwimlaneUtils;

public class ResizeSwimlaneCommand
  extends Command
{
  private List partitions = null;

  private SwimlanePresentation swimlane = null;

  protected double width = 0;

  protected double height = 0;

  protected Pnt2d location = null;

  /**
   * Shift applied to the right-hand neighbour lane, passed to its move call before this lane is
   * resized.
   */
  protected Vec2d offset = null;

  public ResizeSwimlaneCommand()
  {
  }

  public void setSwimlane(SwimlanePresentation a)
  {
    swimlane = a;
  }

  public void setSize(double aW, double aH)
  {
    width = aW;
    height = aH;
  }

  public void setLocation(Pnt2d a)
  {
    location = a;
  }

  public void setOffset(Vec2d offset)
  {
    this.offset = offset;
  }

  public void perform()
  {
    EntityStore doc =
        AppContext.application.getProject().doc;
    if (doc == null)
    {
      return;
    }
    try
    {
      DiagramEditor editor =
          AppContext.currentProject.getDiagramView();
      // The selection is used only when no swimlane was set and a diagram view exists, and only a
      // single selected rectangle presentation is accepted.
      if (swimlane == null && editor != null)
      {
        UPresentation[] presentations =
            editor.getPresentations();
        if (presentations.length != 1)
        {
          return;
        }

        if (!(presentations[0] instanceof RectPresentation))
        {
          return;
        }
        swimlane =
            (SwimlanePresentation) presentations[0];
      }

      ActivityDiagram d =
          (ActivityDiagram) editor.getDiagram2();
      partitions =
          d.getActivityGraph().getPartitions();

      if (swimlane == null)
      {
        return;
      }
      // A width or height of 0 ends the command before a transaction is opened.
      if (width == 0 || height == 0)
      {
        return;
      }

      try
      {
        doc.startTransaction();
        // The neighbour is moved before this lane's size changes, and alignSwimlanes runs after
        // both, so it works from the final size and location.
        moveRightLane();

        swimlane.setSize(width, height);
        if (location != null)
        {
          swimlane.setLocation(location);
        }
        SwimlaneUtils.alignSwimlanes(d, swimlane);
        if (swimlane instanceof LabelPresentation)
        {
          SwimlanePresentation label =
              swimlane;
          label.setAutoResize(false);
        }
        doc.commitTransaction();
      }
      catch (BadTransactionException bte)
      {
        Logger.debug("ResizeCommand#execute() : bad transaction");
        ErrorHandler.report(bte);
        doc.rollbackTransaction();
      }
      catch (Exception e)
      {
        ErrorHandler.report(e);
        doc.rollbackTransaction();
      }
    }
    catch (Exception e)
    {
      ErrorHandler.report(e);
    }
  }

  /**
   * Does nothing when the swimlane has no lane to its right.
   */
  private void moveRightLane()
  {
    SwimlanePresentation rightLane =
        swimlane.getRightLane();
    if (rightLane != null)
    {
      rightLane.move(offset);
    }
  }
}
