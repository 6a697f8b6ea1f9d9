/*
 * Sets an aggregation kind on the end of a binary relation nearest a clicked point and clears
 * aggregation on the other end, as one transaction. The presentation, point, aggregation kind and
 * document must be set before perform is called. perform returns without change when the
 * presentation is not a binary relation or when its model is not a connection owner.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import unnamed.AssociationEnd;
import unnamed.AssociationEndEditor;
import unnamed.ConnectionOwner;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.UIUtil;
import unnamed.Command;
import unnamed.ModelElement2;

/**
 * 二項関係の、クリックされた点に近い方の端に集約を設定し、遠い方の端の集約を解除する。<br>
 *
 */
public class  ModifyAggregationCommand extends Command {
    /**
     * 設定されたモード
     */
    private UAggregationKind aggregationKind = null;

    /**
     * クリックされた点
     */
    private Pnt2d point = null;

    /**
     * The clicked shape; only binary relation presentations are acted on.
     */
    private UPresentation presentation;
    /**
     * Used for the transaction and passed to both end editors.
     */
    private EntityStore document;


    public void setAggregationKind(UAggregationKind aggregationKind) {
        this.aggregationKind = aggregationKind;
    }

    public void setPoint(Pnt2d point) {
        this.point = point;
    }

    public void setPresentation(UPresentation presentation) {
        this.presentation = presentation;
    }

    public void setDocument(EntityStore document) {
        this.document = document;
    }

    public void perform() {
        try {
            AssociationEnd sourceEnd = null;
            AssociationEnd targetEnd = null;

            // 二項関係のプレゼンテーションでなければ処理終了。
            if (! (presentation instanceof BinaryRelationPresentation)) return;

            BinaryRelationPresentation drawable = (BinaryRelationPresentation) presentation;
            ModelElement2 elem = drawable.getModel();
            if (! (elem instanceof ConnectionOwner)) return;

            ConnectionOwner assoc = (ConnectionOwner) elem;
            // The two outer points are the relation's drawn ends, which are used together with the
            // click to pick the nearer association end.
            Pnt2d[] s_t = drawable.getOuterPoints();
            //クリック部分と近い接続辺を得る。
            AssociationEnd end = UIUtil.pickConnection(assoc, point, s_t[0], s_t[1]);
            //遠い方の接続辺を得る。
            if (assoc.getConnection(0) != end) targetEnd = assoc.getConnection(0);
            else targetEnd = assoc.getConnection(1);

            // The far end is whichever of connections 0 and 1 is not the picked one, so a click
            // near connection 1 clears connection 0.
            AssociationEndEditor ase1 = new AssociationEndEditor(document,end);
            AssociationEndEditor ase1_2 = new AssociationEndEditor(document,targetEnd);
            try {
                // The far end is cleared first and the near end set second, inside one
                // transaction, so either both changes commit or neither does.
                document.startTransaction();
                //集約の解除、集約の設定。
                ase1_2.setAggregation(UAggregationKind.NONE);
                ase1.setAggregation(aggregationKind);

                document.commitTransaction();
            } catch (BadTransactionException ee) {
                ErrorHandler.handle(ee);
                document.rollbackTransaction();
            } catch (RuntimeException ee) {
                ErrorHandler.handle(ee);
                document.rollbackTransaction();
            }
        } catch (Exception e) {
            // Exceptions raised before the transaction starts are only reported, since nothing has
            // been changed yet.
            ErrorHandler.handle(e);
        }
    }

}
