/*
 * Toggles the navigability of one end of the single selected binary relationship in the active
 * diagram. The end is chosen by converting the command's anchor point from screen to model
 * coordinates with the diagram camera and passing it, together with the relationship's two outer
 * points, to UIUtil.pickConnection. The change is written through AssociationEndEditor in a
 * document transaction that is rolled back on failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Point;

import unnamed.AppContext;
import unnamed.AssociationEnd;
import unnamed.AssociationEndEditor;
import unnamed.Camera;
import unnamed.ConnectionOwner;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.UIUtil;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.PresentationWrapper;

public class ModifyNavigableCommand extends Command {

    public void perform() {
        try {
            DiagramEditor diagram
                    = AppContext.currentProject.getActiveDiagramEditor();
            if (diagram == null) {
                return;
            }

            Object[] selected = diagram.getItems();
            // Nothing happens unless exactly one item is selected.
            if (selected.length != 1) {
                return;
            }
            PresentationWrapper wrapper = (PresentationWrapper) selected[0];
            AssociationEnd end = null;
            UPresentation urp = wrapper.getPresentation();
            if (!(urp instanceof BinaryRelationPresentation)) {
                return;
            }
            BinaryRelationPresentation p = (BinaryRelationPresentation) urp;
            ModelElement2 model = p.getModel();
            // The model must be a ConnectionOwner for pickConnection to choose among its ends.
            if (!(model instanceof ConnectionOwner)) {
                return;
            }
            ConnectionOwner owner = (ConnectionOwner) model;
            Point anchorPoint = getAnchorPoint();
            Camera camera = diagram.getCamera();
            // The anchor is converted through the camera into model coordinates before the end is
            // picked.
            double anchorX = camera.screenToModelX(anchorPoint.x);
            double anchorY = camera.screenToModelY(anchorPoint.y);
            Pnt2d mousePoint = new Pnt2d(anchorX, anchorY);
            Pnt2d[] outerPoints = p.getOuterPoints();
            end = UIUtil.pickConnection(owner, mousePoint,
                    outerPoints[0], outerPoints[1]);

            EntityStore doc = AppContext.projectManager.getCurrentProject().doc;
            AssociationEndEditor editor = new AssociationEndEditor(doc, end);
            try {
                doc.startTransaction();
                // Reads the current flag and writes its opposite, so running the command twice
                // restores the original state.
                editor.setNavigable(!end.isNavigable());
                doc.commitTransaction();
            } catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
