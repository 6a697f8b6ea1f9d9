/*
 * Turns the right-angle constraint on or off for the selected binary relations, leaving message
 * presentations out. The setters fix a target value; without one, perform toggles each relation.
 * Switching the constraint on also replaces the relation's bend points with a single corner point.
 * That corner is chosen on the side of the source-target line where the first existing bend point
 * lies. All relations change in one document transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 *
 * 直角制約プロパティを設定するコマンド
 */
public class SetRightAngleConstraintCommand extends Command {

    protected UPresentation[] presentations = null;
    protected boolean rightAngle = true;
    protected boolean explicitSet = false;

    public void setRightAngle(boolean rightAngle) {
        this.rightAngle = rightAngle;
        explicitSet = true;
    }

    /**
     * Only the strings true and false, in any case, set a value; any other label, or null, changes
     * nothing.
     */
    public void setLabel(String value) {
        if (value != null && value.equalsIgnoreCase("true")) {
            setRightAngle(true);
        }
        if (value != null && value.equalsIgnoreCase("false")) {
            setRightAngle(false);
        }
    }

    public void perform() {
        EntityStore document = AppContext.application.getCurrentProject().doc;

        try {
            // 選択されたプレゼンテーションを取得
            if (presentations == null) {
                DiagramEditor d = AppContext.currentProject.getDiagramEditor();
                if (d != null) {
                    presentations = d.getPresentations();
                }
            }

            // 何も選択されていない
            if (presentations == null || presentations.length == 0) {
                return;
            }


            try {

                document.startTransaction();
                for (int i = 0; i < presentations.length; ++i) {
                    if (presentations[i] instanceof BinaryRelationPresentation &&
                            !(presentations[i] instanceof MessagePresentation)) {
                        BinaryRelationPresentation rel =
                                (BinaryRelationPresentation) presentations[i];
                        boolean b = rel.isRightAngleConstraint();

                        // Since b differs from rightAngle here, !b equals the requested value, so
                        // only relations not already in that state are changed.
                        if (explicitSet) {
                            if (b != rightAngle) {
                                applyRightAngle(rel, !b);
                            }
                        } else {
                            applyRightAngle(rel, !b);
                        }
                    }
                }
                document.commitTransaction();

            } catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                document.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handle(e);
                document.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }

    private void applyRightAngle(BinaryRelationPresentation p, boolean rightAngle) {

      if (rightAngle) {
          Pnt2d[] r = p.getPoints();
          // A straight relation with no bend points just gets the flag, with no corner added.
          if (r.length < 1) {
              p.setRightAngleConstraint(rightAngle);
              return;
          }

          Pnt2d from = p.getSourceEndPnt();
          Pnt2d to = p.getTargetEndPnt();
          double diffx = to.x - from.x;
          double diffy = to.y - from.y;
          // The offsets below rotate each point by the negative angle of the source-target line,
          // so their sign tells which side of that line the point is on.
          double rad = Math.atan2(diffy, diffx);
          double sinr = Math.sin(-rad);
          double cosr = Math.cos(-rad);

          // 始点・終点を結ぶ線に対して、既存の屈曲点と候補の角点が同じ側にあるかを判定する
          double r1 = (r[0].x - from.x) * sinr + (r[0].y - from.y) * cosr;

          Pnt2d op = new Pnt2d(p.getTargetEndPnt().x, p.getSourceEndPnt().y);
          double pr1 = (op.x - from.x) * sinr + (op.y - from.y) * cosr;
          Pnt2d[] qr = new Pnt2d[1];
          // Example: source (0,0) and target (10,10) give an angle of pi/4; corner (10,0) scores
          // about -7.07 and a bend at (2,8) about 4.24, so the other corner (0,10) is used. A zero
          // score also falls to that branch.
          if (r1 > 0 && pr1 > 0 || r1 < 0 && pr1 < 0) {
              qr[0] = op;
          }
          else {
              op = new Pnt2d(p.getSourceEndPnt().x, p.getTargetEndPnt().y);
              qr[0] = op;
          }

          // All previous bend points are replaced by this one corner.
          p.setPoints(qr);

      }
      p.setRightAngleConstraint(rightAngle);
    }
}
