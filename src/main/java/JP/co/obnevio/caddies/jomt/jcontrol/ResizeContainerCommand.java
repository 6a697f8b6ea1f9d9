/*
 * Resizes every composite state enclosing a state vertex, from that state up to but excluding the
 * state machine's top state, in one document transaction. setVertex and setSelection must be
 * called before perform. The selection must hold at least one state vertex presentation, or
 * nothing changes.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;

import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.DiagramEditor;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

public class ResizeContainerCommand
  extends Command
{
  protected StateVertexPresentation vertex = null;

  protected double width = 0;

  protected double height = 0;

  protected Pnt2d location = null;

  /**
   * Presentations of the current selection; entries that are not state vertex presentations are
   * ignored.
   */
  private List selection = null;

  public ResizeContainerCommand()
  {
  }

  public void setVertex(StateVertexPresentation vertex)
  {
    this.vertex = vertex;
  }

  public void setSelection(List selection)
  {
    this.selection = selection;
  }

  public void perform()
  {
    EntityStore doc =
        AppContext.application.getProject().doc;
    if (vertex == null)
    {
      return;
    }

    DiagramEditor editor =
        AppContext.currentProject.getDiagramView();
    CompositeState top =
        (CompositeState) ((DiagramKind) editor
            .getDiagram2()).getStateMachine()
            .getTop();
    // The top state is never resized, so a vertex standing for it ends the command.
    CompositeState container =
        (CompositeState) vertex.getModel();
    if (container == null || container == top)
    {
      return;
    }

    Rectangle2d bounds = computeBounds();
    if (bounds == null)
    {
      return;
    }

    try
    {
      doc.startTransaction();
      resizeContainers(bounds, container);
      doc.commitTransaction();
    }
    catch (BadTransactionException bte)
    {
      ErrorHandler.report(bte);
      doc.rollbackTransaction();
    }
  }

  /**
   * Returns the union of the selected vertices' rectangles, or null when none is selected; the
   * first rectangle found is the one grown in place by setRect.
   */
  private Rectangle2d computeBounds()
  {
    Rectangle2d rect = null;
    Iterator iter = selection.iterator();
    while (iter.hasNext())
    {
      Object obj = iter.next();
      if (!(obj instanceof StateVertexPresentation))
      {
        continue;
      }
      StateVertexPresentation p =
          (StateVertexPresentation) obj;
      Rectangle2d newRect = p.getRect();
      if (rect == null)
      {
        rect = newRect;
      }
      else
      {
        rect.setRect(newRect.createUnion(rect));
      }
    }
    return rect;
  }

  protected void resizeContainers(final Rectangle2d bounds,
    final CompositeState container)
  {
    CompositeState parent =
        container;
    DiagramEditor editor =
        AppContext.currentProject.getDiagramView();
    CompositeState top = (CompositeState) 
        ((DiagramKind) editor
        .getDiagram2()).getStateMachine()
        .getTop();
    if (parent == null || parent == top)
    {
      return;
    }
    // Walks outward through getContainer, innermost first; for example, a state C inside B inside
    // top resizes C, then B, and stops at top. Each presentation is sized from its own
    // getResizeWidth and getResizeHeight, and the location read before setSize is written back
    // after it.
    do
    {
      CompositeStatePresentation p =
          (CompositeStatePresentation) parent
              .getPresentations().get(0);
      Pnt2d location = p.getDefaultLocation();
      p.setSize(p.getResizeWidth(), p
          .getResizeHeight());
      p.setLocation(location);
      if (p instanceof LabelPresentation)
      {
        p.setAutoResize(false);
      }
      parent =
          parent.getContainer();
    }
    while (parent != null && parent != top);
  }
}
