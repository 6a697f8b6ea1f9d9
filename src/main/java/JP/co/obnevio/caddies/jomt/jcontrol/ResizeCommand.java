/*
 * Resizes one rectangular presentation inside a document transaction. It uses the presentation set
 * by setPresentation or, if none was set, the single selected one in the current diagram view.
 * After setting the size and optional location, it runs follow-up steps chosen by the
 * presentation's type. In a sequence diagram it also reattaches an activation to its neighbouring
 * messages and renumbers the messages.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.CommunicationMessage;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;
import unnamed.MessageEditor;
import unnamed.MessageNumbering;
import unnamed.SequenceDiagram;

public class ResizeCommand
  extends Command
{
  protected RectPresentation presentation = null;

  /**
   * A width or height of 0 means no size was given, and perform then does nothing.
   */
  protected double width = 0;

  protected double height = 0;

  /**
   * Null leaves the position unchanged.
   */
  protected Pnt2d location = null;

  public ResizeCommand()
  {
  }

  public void setPresentation(RectPresentation a)
  {
    presentation = a;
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

      // Falls back to the selection only when exactly one presentation is selected and it is a
      // RectPresentation; any other selection ends the command silently.
      if (presentation == null)
      { // ContextからPresentationをとってくる
        DiagramEditor editor =
            AppContext.currentProject.getDiagramView();
        if (editor == null)
        {
          return;
        }
        UPresentation[] presentations =
            editor.getPresentations();
        if (presentations == null)
        {
          return;
        }
        if (presentations.length != 1)
        {
          return;
        }

        if (!(presentations[0] instanceof RectPresentation))
        {
          return;
        }
        presentation = (RectPresentation) presentations[0];
      }

      if (presentation == null)
      {
        return;
      }
      if (width == 0 || height == 0)
      {
        return;
      }

      try
      {
        doc.startTransaction();

        presentation.setSize(width, height);
        if (location != null)
        {
          presentation.setLocation(location);
        }
        if (presentation instanceof LabelPresentation)
        {
          LabelPresentation label = (LabelPresentation) presentation;
          label.setAutoResize(false);
        }
        // The activation's resize runs after the new size and location have been set.
        if (presentation instanceof ActivationPresentation)
        {
          ActivationPresentation ap = (ActivationPresentation) presentation;
          ap.resize();
        }
        if (presentation instanceof TerminationPresentation)
        {
          TerminationPresentation tep =
              (TerminationPresentation) presentation;
          tep.adjustLifeline(); // lifeline長さを修正
        }
        // The sequence-diagram step runs last, so it sees the final geometry of the resized
        // presentation.
        if (getSelectedElement() instanceof SequenceDiagram)
        {
          adjustActivation(doc);
        }
        doc.commitTransaction();
      }
      catch (BadTransactionException bte)
      {
        Logger.debug("ResizeCommand#execute() : bad transaction");
        ErrorHandler.report(bte);
        doc.rollbackTransaction();
      }
      catch (RuntimeException re)
      {
        ErrorHandler.report(re);
        doc.rollbackTransaction();
      }
    }
    catch (Exception e)
    {
      // Reached by failures raised before the transaction starts, such as while fetching the
      // selection, so there is nothing to roll back.
      ErrorHandler.report(e);
    }
  }

  private Diagram getSelectedElement()
  {
    DiagramEditor editor =
        AppContext.currentProject.getDiagramView();
    if (editor != null)
    {
      return editor.getDiagram2();
    }
    return null;
  }

  /**
   * For a resized activation that has an activating message, takes that message's first
   * presentation, its source activation and the y of its first point. It asks the source for the
   * outgoing messages given by getTopOutMessage and getBottomOutMessage at that y, and reattaches
   * the activating message between their models, passing null where none was found. Messages in
   * the whole diagram are renumbered in every case, even when the resized presentation is not an
   * activation.
   */
  private void adjustActivation(EntityStore a_doc)
  {
    if (presentation instanceof ActivationPresentation)
    {
      ActivationPresentation activation =
          (ActivationPresentation) presentation;
      CommunicationMessage activator = activation.getActivator();
      if (activator != null)
      {
        MessagePresentation activatorPresentation =
            (MessagePresentation) activator.getPresentations().get(0);
        ActivationPresentation source =
            (ActivationPresentation) activatorPresentation.getSourcePresentation();
        double newY = activatorPresentation.getAllPoints()[0].y;
        MessagePresentation outTopMsg = source.getTopOutMessage(newY);
        MessagePresentation outBottomMsg = source.getBottomOutMessage(newY);
        MessageEditor link = new MessageEditor(a_doc, activator);
        CommunicationMessage latestTopMsg = null;
        CommunicationMessage latestBottomMsg = null;
        if (outTopMsg != null)
        {
          latestTopMsg = (CommunicationMessage) outTopMsg.getModel();
        }
        if (outBottomMsg != null)
        {
          latestBottomMsg = (CommunicationMessage) outBottomMsg.getModel();
        }
        link.reattach(latestTopMsg, latestBottomMsg);
      }
    }
    MessageNumbering.assignMessageIndexes((SequenceDiagram) getSelectedElement());
  }
}
