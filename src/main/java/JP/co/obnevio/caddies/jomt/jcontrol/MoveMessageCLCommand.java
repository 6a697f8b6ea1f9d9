/*
 * Moves a message label along its link when the label is dragged. The drop point is snapped to the
 * nearest point on the link's polyline, and that point's fraction of the total link length is
 * stored. The offset from the label's default point to the drop point is recorded as a local
 * movement. All of this runs in one transaction, and the link is then notified and updated.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;

import unnamed.Command;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

/**
 * メッセージラベル移動コマンド。
 *
 */
public class MoveMessageCLCommand extends Command {

    /** メッセージラベルプレゼンテーション */
    private MessageCLPresentation mclPrs = null;

    /** ドラッグによる移動量 */
    private Vec2d mov = null;

    /** 絶対位置 */
    private Pnt2d location = null;

    /**
     * メッセージラベルのプレゼンテーションを設定します。
     *
     * @param   mclPrs  メッセージラベルのプレゼンテーション
     */
    public void setPresentation(MessageCLPresentation mclPrs) {
        this.mclPrs = mclPrs;
    }

    /**
     * ドラッグによる移動量を設定します。
     *
     * @param   v   ドラッグによる移動量
     */
    public void setMovement(Vec2d v) {
        mov = v;
    }

    /**
     * 絶対位置を設定します。
     *
     * @param   location    絶対位置
     */
    public void setLocation(Pnt2d location) {
        // Not checked in perform; the snapping and the local offset are both computed from this
        // point.
        this.location = location;
    }

    /**
     * メッセージラベルを移動します。
     */
    public void perform() {
        EntityStore document = null;
        try {
            document = AppContext.application.getProjectManager().doc;

            if (document == null) {
                return;
            }
            if (mclPrs == null) {
                return;
            }
            if (mov == null) {
                // The movement vector only gates the command; the new position is taken from
                // location.
                return;
            }

            try {

                document.startTransaction();
                // Snapping runs before moveLocally, which then measures the offset from the
                // label's default point.
                relocateOnLink(mclPrs, location);

                moveLocally(mclPrs, location);

                // The owning link is notified and refreshed so it redraws the label at its new
                // place.
                EntityStore.notifyEntityModified(mclPrs.getLinkPresentation());

                mclPrs.getLinkPresentation().update(null, null);
                document.commitTransaction();

            } catch (BadTransactionException bt) {
                ErrorHandler.log(bt);
                document.rollbackTransaction();
            } catch (RuntimeException bt) {
                ErrorHandler.log(bt);
                document.rollbackTransaction();
            }

        } catch (Exception e) {
            ErrorHandler.log(e);
        }
    }

    /**
     * リンク上にメッセージラベルを移動します。
     *
     * @param   mc      メッセージラベルのプレゼンテーション
     * @param   newLoc  新しい位置
     */
    private void relocateOnLink(MessageCLPresentation mc, Pnt2d newLoc) {
        Pnt2d[] point = mc.getLinkPresentation().getOuterPoints();
        Pnt2d p1 = new Pnt2d();
        int linkIndex = findNearestSegment(point, newLoc, p1);

        double ratio = computeRatioAlongLink(p1, point, linkIndex);

        // Notification is sent before the label's ratio and location change.
        EntityStore.notifyEntityModified(mc);

        mc.setPointRatio(ratio);

        mc.setLocation(p1);
    }

    private void moveLocally(final MessageCLPresentation mclPrs,
                             final Pnt2d newLoc) {
        Pnt2d p = mclPrs.getDefaultPoint();

        // Offset from the default point to the drop point; for example, default (100,50) and drop
        // (120,40) give (20,-10).
        Vec2d moveVector = new Vec2d(newLoc.x - p.x, newLoc.y - p.y);

        EntityStore.notifyEntityModified(mclPrs);
        mclPrs.setLocalMovement(moveVector);

    }

    /**
     * 現在位置から最短のセグメントを探します。
     *
     * @param   point   すべてのポイントオブジェクト
     * @param   tp      現在位置を示すポイントオブジェクト
     * @param   result  セグメント上の最寄りの点
     *
     * @return          最短距離を持つセグメントのインデックス
     */
    private int findNearestSegment(Pnt2d[] point, Pnt2d tp, Pnt2d result) {
        double minD = Double.MAX_VALUE;
        int rect = 0;
        // Needs at least two points; ties keep the earlier segment because the comparison is
        // strict.
        for (int i = 0; i < point.length - 1; i++) {

            double d = distanceToSegment(tp, point[i], point[i + 1]);

            if (d < minD) {
                minD = d;
                rect = i;
            }
        }
        Pnt2d p1 = point[rect];
        Pnt2d p2 = point[rect + 1];

        //　セグメント始点からの距離
        double d1 = tp.distance(p1);

        //　tpから探したセグメントへの垂線が交わる点までの総計距離
        double d2 = d1 * Math.cos(Math.asin(minD / d1));

        //　セグメントの距離
        double d3 = p1.distance(p2);

        //　セグメントに対する比率
        double ratio = d2 / d3;

        Pnt2d target = new Pnt2d();
        // A projection reaching past the segment end is clamped to p2. A point before p1 has minD
        // equal to d1, which makes d2 about 0 and snaps to p1.
        if (d2 < d3) {
            target.interpolate(p1, p2, ratio);
            result.setLocation(target);
        } else {
            result.setLocation(p2);
        }

        return rect;
    }

    /**
     * 現在位置から線分までの距離を算出します。
     *
     * @param   v           現在位置
     * @param   straightP1  直線の端点にあるポイントオブジェクト１
     * @param   straightP2  直線の端点にあるポイントオブジェクト２
     *
     * @return              線分までの距離
     */
    private double distanceToSegment(Pnt2d v, Pnt2d straightP1,
            Pnt2d straightP2) {
        double length =
                new Line2d(straightP1, straightP2).ptSegDist(v);

        return length;
    }

    /**
     * リンクに対する比率を算出します。
     *
     * @param   tp      現在位置
     * @param   point   すべてのポイントオブジェクト
     * @param   rect    最寄りのセグメントのインデックス
     *
     * @return          リンクに対する比率
     */
    private double computeRatioAlongLink(
            Pnt2d tp,
            Pnt2d[] point,
            int rect) {
        // Returns the length of the segments before rect, plus the distance from that segment's
        // start to tp, over the total link length. Example: points (0,0),(10,0),(10,10), rect 1,
        // tp (10,5) gives (10+5)/20 = 0.75. A null array returns 0.
        double linkLength = 0;
        double ratio = 0;

        if (point != null) {

            for (int i = 0; i < point.length - 1; i++) {
                double length = point[i].distance(point[i + 1]);

                linkLength += length;
            }

            double totallengh = 0;
            for (int i = 0; i < rect; i++) {
                double d1 = point[i].distance(point[i + 1]);

                totallengh += d1;
            }

            double d3 = point[rect].distance(tp);

            totallengh += d3;
            ratio = totallengh / linkLength;

        }
        return ratio;
    }
}
