/*
 * Moves one swimlane to a new horizontal position among its neighbours in a single document
 * transaction and relinks the lane chain. perform compares the lane's left edge with the target x
 * to pick a direction. The chosen helper moves the lane, shifts the lanes it passes by its width
 * the other way, and rebuilds the left and right links.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * 水泳レーンを移動させる
 */
public class MoveSwimlaneCommand extends Command {
    private List swimlanes = null;
    private Pnt2d location = null;
    private EntityStore doc;

    /**
     * Replaces any earlier selection, so the list holds exactly one lane.
     */
    public void setSwimlane(SwimlanePresentation lane) {
        swimlanes = new ArrayList();
        swimlanes.add(lane);
    }

    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    public void perform() {
        if (swimlanes.size() <= 0 || location == null)
            return;
        doc = AppContext.application.getProject().doc;

        try {
            doc.startTransaction();
            moveSwimlanes(swimlanes);
            doc.commitTransaction();

        } catch (BadTransactionException e) {
            ErrorHandler.report(e);
            doc.rollbackTransaction();
        }
    }

    private void moveSwimlanes(List swimlanes) {
        for (int i = 0; i < swimlanes.size(); i++) {
            SwimlanePresentation lane = (SwimlanePresentation) swimlanes.get(i);
            if (lane.getMinX() < location.x) {
                moveLaneLeft(lane);
            } else {
                moveLaneRight(lane);
            }
        }
    }

    /**
     * Moves the lane rightwards until its right edge meets that of insrtRightLane, the last lane
     * to the right whose left edge is at or left of location.x. The lanes in between then shift
     * left by the moved lane's width. With A[0,100], B[100,200], C[200,300], D[300,400] and A
     * moved to x 250, insrtRightLane is C and A moves by 300 - 100 = 200. B and C shift to [0,100]
     * and [100,200].
     */
    private void moveLaneLeft(SwimlanePresentation lane) {
        double width = lane.getWidth();
        Vec2d vec = new Vec2d(-width, 0);
        SwimlanePresentation nextSwimlane = lane.getRightLane();
        if (nextSwimlane == null)
            return;
        SwimlanePresentation insrtRightLane = null;
        SwimlanePresentation candidate = nextSwimlane;
        while (candidate != null && candidate.getMinX() <= location.x) {
            insrtRightLane = candidate;
            candidate = candidate.getRightLane();
        }
        if (insrtRightLane == null)
            return;

        SwimlanePresentation rightLane = lane.getRightLane();
        // The right link is cleared around the move and restored afterwards, so the lanes to the
        // right are not carried along.
        lane.setRightLane(null);
        double dx = insrtRightLane.getMaxX() - lane.getMaxX();
        vec.set(dx, 0);
        lane.move(vec);
        lane.setRightLane(rightLane);

        // 挿入先より右のレーンを切り離し、間のレーンを左へ詰める
        rightLane = insrtRightLane.getRightLane();
        insrtRightLane.setRightLane(null);
        vec.set(-width, 0);
        nextSwimlane.move(vec);
        insrtRightLane.setRightLane(rightLane);

        nextSwimlane.setLeftLane(lane.getLeftLane());

        if (lane.getLeftLane() != null) {
            lane.getLeftLane().setRightLane(nextSwimlane);
        }

        insrtRightLane.insertRightLane(lane);

    }

    /**
     * Moves the lane leftwards to the left edge of insrtLeftLane, the leftmost neighbour whose
     * right edge is at or right of location.x. The lanes in between shift right by the moved
     * lane's width. Moving D to x 150 in the four lanes above gives B, a move of 100 - 300 = -200,
     * and B and C end at [200,300] and [300,400].
     */
    private void moveLaneRight(SwimlanePresentation lane) {
        double width = lane.getWidth();
        Vec2d vec = new Vec2d(width, 0);
        SwimlanePresentation nextSwimlane = lane.getLeftLane();
        if (nextSwimlane == null)
            return;
        SwimlanePresentation insrtLeftLane = null;
        SwimlanePresentation candidate = nextSwimlane;
        while (candidate != null && candidate.getMaxX() >= location.x) {
            insrtLeftLane = candidate;
            candidate = candidate.getLeftLane();
        }

        if (insrtLeftLane == null)
            return;

        SwimlanePresentation rightLane = lane.getRightLane();
        lane.setRightLane(null);
        double dx = insrtLeftLane.getMinX() - lane.getMinX();
        vec.set(dx, 0);
        lane.move(vec);
        lane.setRightLane(rightLane);

        // 隣のレーンから切り離し、間のレーンを右へずらす
        nextSwimlane.setRightLane(null);
        vec.set(width, 0);
        insrtLeftLane.move(vec);
        nextSwimlane.setRightLane(lane);

        nextSwimlane.setRightLane(lane.getRightLane());
        if (lane.getRightLane() != null) {
            lane.getRightLane().setLeftLane(nextSwimlane);
        }

        insrtLeftLane.insertLeftLane(lane);

    }
}
