/*
 * Resizes one classifier role presentation in a sequence diagram, taken from setClassifierRole or
 * else from a single selected classifier role. In one document transaction it also updates the
 * role's lifeline length, its termination and the presentations placed on it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;

public class ResizeObjectCommand
  extends Command
{
  protected ClassifierRolePresentation classifierRole = null;

  protected double width = 0;

  protected double height = 0;

  protected Pnt2d location = null;

  /**
   * 0 means keep the current lifeline length.
   */
  protected double lifelineLength = 0;

  public ResizeObjectCommand()
  {
  }

  public void setClassifierRole(ClassifierRolePresentation a)
  {
    classifierRole = a;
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
  
  public void setLifelineLength(double a) {
    lifelineLength = a;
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
      // Used only when exactly one presentation is selected and it is a classifier role.
      if (classifierRole == null)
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

        if (!(presentations[0] instanceof ClassifierRolePresentation))
        {
          return;
        }
        classifierRole =
            (ClassifierRolePresentation) presentations[0];
      }

      if (classifierRole == null)
      {
        return;
      }
      // Unlike the other resize commands, a size of 0 by 0 keeps the current size instead of
      // ending the command; if only one of the two is 0, that 0 is passed to setSize unchanged.
      if (width == 0 && height == 0) {
        width = classifierRole.getWidth();
        height = classifierRole.getHeight();
      }

      if (lifelineLength == 0) {
        lifelineLength = classifierRole.getLifelineLength();
      }
      try
      {
        doc.startTransaction();
        
        classifierRole.setSize(width, height);
        if (location != null)
        {
          classifierRole.setLocation(location);
        }
        // The lifeline length is set before updateTermination and
        // movePresentationsOnClassifierRole, so both run against the new length and size.
        classifierRole.setLifelineLength(lifelineLength);
        classifierRole.updateTermination();
        classifierRole.movePresentationsOnClassifierRole();
        
        if (classifierRole instanceof LabelPresentation)
        {
          classifierRole.setAutoResize(false);
        }
        
        doc.commitTransaction();
      }
      catch (BadTransactionException bte)
      {
        Logger.debug("ResizeCommand#execute() : bad transaction");
        ErrorHandler.report(bte);
        doc.rollbackTransaction();
      }
    }
    catch (Exception e)
    {
      // Reports failures raised while finding the classifier role, before any transaction is open.
      ErrorHandler.report(e);
    }
  }
}
