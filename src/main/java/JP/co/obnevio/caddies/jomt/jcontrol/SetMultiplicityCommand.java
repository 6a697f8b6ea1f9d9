/*
 * Sets the multiplicity of one association end of the single selected binary relation. The label,
 * with None mapped to an empty string, is stored as the multiplicity. perform then picks which end
 * is meant by passing an anchor point, converted from screen to model coordinates and cached,
 * together with the relation's two outer points. The change is written through an association end
 * editor inside one document transaction.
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

public class SetMultiplicityCommand extends Command {

    private String multiplicity = null;
    private Pnt2d anchorPoint2 = null;
    private UPresentation[] presentations;
    private EntityStore document;

    public void setLabel(String label) {
        // The comparison ignores case, so none and NONE also give the empty multiplicity.
        if (label.equalsIgnoreCase("None")) {
            label = "";
        }
        storeMultiplicity(label);
    }

    public void storeMultiplicity(String s) {
        multiplicity = s;
    }

    public void perform() {
        document = AppContext.application.getCurrentProject().doc;
        DiagramEditor d = AppContext.currentProject.getDiagramEditor();

        // 選択されたプレゼンテーションを取得
        if (presentations == null && d != null) {
            presentations = d.getPresentations();
        }

        // 1件だけ選択されていること。
        if (presentations == null || presentations.length != 1) {
            return;
        }

        UPresentation p1 = presentations[0];
        Pnt2d p2 = null;

        // リレーションかどうか
        if (p1 instanceof BinaryRelationPresentation) {
            BinaryRelationPresentation relationPresentation = (BinaryRelationPresentation) p1;
            ModelElement2 owner = relationPresentation.getModel();

            if (owner instanceof ConnectionOwner) {
                ConnectionOwner model = (ConnectionOwner) owner;

                // The anchor is computed only once per instance; later calls reuse the cached
                // model point, with the camera mapping screen x and y separately.
                if (anchorPoint2 == null) {
                    Point p = getAnchorPoint();
                    Camera cam = d.getCamera();
                    double x = cam.screenToModelX(p.x);
                    double y = cam.screenToModelY(p.y);
                    p2 = new Pnt2d(x, y);
                    anchorPoint2 = p2;
                }

                Pnt2d[] outerPoints = relationPresentation.getOuterPoints();
                Pnt2d sour = outerPoints[0];
                Pnt2d targ = outerPoints[1];
                // The cached anchor and both outer points, the first as source and the second as
                // target, go to the helper, which returns the end whose multiplicity is set.
                AssociationEnd connection = UIUtil.pickConnection(model, anchorPoint2, sour, targ);
                AssociationEndEditor editor = new AssociationEndEditor(document, connection);
                try {
                    document.startTransaction();
                    editor.setMultiplicity(multiplicity);
                    document.commitTransaction();
                } catch (BadTransactionException e) {
                    ErrorHandler.handle(e);
                    document.rollbackTransaction();
                }
            }
        }
    }
}
