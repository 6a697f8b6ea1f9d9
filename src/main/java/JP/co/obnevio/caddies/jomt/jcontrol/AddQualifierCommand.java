/*
 * Adds a qualifier, a private int attribute named from a project-wide counter, to an association
 * end inside one store transaction. The end comes from getTargetFromSelection, which subclasses
 * override to look elsewhere. Here, the single selected association and the clicked anchor point
 * are passed to UIUtil.pickConnection to choose the end. A null target makes perform do nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import unnamed.Attribute;
import unnamed.AssociationEnd;
import unnamed.AssociationEndEditor;
import unnamed.AppContext;
import unnamed.AttributeReader;
import unnamed.ConnectionOwner;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Camera;
import unnamed.UIUtil;
import unnamed.Command;
import unnamed.PresentationWrapper;

public class AddQualifierCommand extends Command {
  public void perform() {
    try {
      AssociationEnd assocEnd = getTargetFromSelection();
      if (assocEnd == null)
        return;
      EntityStore doc = AppContext.application.getCurrentProject().doc;
      AssociationEndEditor aee = new AssociationEndEditor(doc,assocEnd);
        try {
          doc.startTransaction();
          AttributeReader ar = new AttributeReader(doc);
          Project curProj = AppContext.application.getCurrentProject();
          // The project's attributeNum is read and then post-incremented: with 3 the name is
          // "key3" and the counter becomes 4. The increment stays even if the transaction later
          // rolls back.
          String name = "key"+ (curProj.attributeNum)++;
          Attribute a = ar.createNamedAttribute(JUPrimitive.INT,name);
          ar.setVisibility(UVisibilityKind.PRIVATE);
          aee.addQualifier(a);
          doc.commitTransaction();
        } catch (BadTransactionException ex) {
          ErrorHandler.reportException(ex);
          doc.rollbackTransaction();
        } catch (RuntimeException ex) {
          ErrorHandler.reportException(ex);
          doc.rollbackTransaction();
        }
    } catch (Exception ex) {
      ErrorHandler.reportException(ex);
    }
  }

  /**
   * Override point for subclasses; returning null stops perform before any transaction is opened.
   */
  protected AssociationEnd getTargetFromSelection() {
    return findSelectedQualifier();
  }

  protected AssociationEnd findSelectedQualifier() {
    DiagramEditor editor = AppContext.currentProject.getDiagramView();
    Object[] items = editor.getItems();
    // Exactly one selected item is required, and the cast that follows assumes it is a
    // PresentationWrapper.
    if (items.length != 1)
      return null;
    UPresentation pres = ((PresentationWrapper)items[0]).getPresentation();
    Camera camera = editor.getCamera();
    // The anchor point is in screen coordinates and is converted through the camera so it can be
    // compared with the association's outer points.
    double x = camera.screenToModelX(getAnchorPoint().x);
    double y = camera.screenToModelY(getAnchorPoint().y);
    Pnt2d p = new Pnt2d(x, y);
    ConnectionOwner model = null;
    AssociationEnd assocEnd = null;
    if (pres instanceof AssociationPresentation) {
      AssociationPresentation association = (AssociationPresentation) pres;
      model = (ConnectionOwner) association.getModel();
      Pnt2d[] pos = association.getOuterPoints();
      // pickConnection gets the model, the point and the first two outer points. A selection that
      // is not an association returns null.
      assocEnd = UIUtil.pickConnection(model, p, pos[0], pos[1]);
      return assocEnd;
    }
    return null;
  }

}
