/*
 * Editor mode that places an action state where the left mouse button is released. Mouse moves
 * update the hovered state and swimlane through a dashed marquee figure. A release first ends any
 * text edit. It then builds a presentation at the model coordinates, sets its depth relative to
 * its container, configures a CreateActionStateCommand and fires it as a RunnableActionEvent.
 * Holding Shift keeps the mode for another placement.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.RunnableActionEvent;
import unnamed.BoundsHelper;
import unnamed.CompositeState;
import unnamed.DiagramKind;
import unnamed.RectFigure;
import unnamed.StateFinder;
import unnamed.AbstractTextNode;

public class CreateActionStateMode extends DiagramMode{

    private CompositeState hoveredState = null;
    private SwimlanePresentation hoveredSwimlane = null;
    /**
     * Dashed outline, 3 units wide and not filled, used to mark the current hover target.
     */
    private RectFigure marqueeRect = new RectFigure(0.0, 0.0, 0.0, 0.0);

    public CreateActionStateMode() {
        marqueeRect.setLineWidth(3);
        marqueeRect.setDashStyle(2);
        marqueeRect.setFillMode(0);
    }
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent me) {
        if (SwingUtilities.isRightMouseButton(me)) {
            return;
        }
        // Left and middle presses are consumed so other listeners ignore them; right presses pass
        // through.
        me.consume();
    }

    public void mouseReleased(MouseEvent me) {
        // Only a left-button release creates a state.
        if (!SwingUtilities.isLeftMouseButton(me)) {
            return;
        }
        AbstractTextNode node = this.editor.getEditingElement();
        // Any text edit in progress is committed first, so its text is not lost when the new state
        // is created.
        if (node != null) {
            commitTextEdit(me, node);
            node.setEditing(false);
            this.diagramPane.requestFocus();
        }

        this.diagramPane.updateAll();
        CreateActionStateCommand cmd = new CreateActionStateCommand();
        // ノードの表現を作成
        ActionStatePresentation pe = new ActionStatePresentation();
        // location の設定
        double vx = selection.screenToModelX(me.getX());
        double vy = selection.screenToModelY(me.getY());
        Pnt2d location = new Pnt2d(vx, vy);

        DiagramKind dm = (DiagramKind)this.editor.getDiagram2();

        // 含有できるコンポジット・ステートを検索
        CompositeState top = (CompositeState)dm.getStateMachine().getTop();

        // The container is found again at the release point instead of reusing the last hover
        // result.
        this.hoveredState = StateFinder.findStateAt(dm, location);

        // 表現の Location を設定
        pe.setLocation(location);

        // コンポジット・ステート / TOPの上に ActionState 表現を配置

        int depthVal = 0;
        // Inside a composite state other than the top, depth is one less than the depth of that
        // state's first presentation: 5 gives 4. Otherwise it is one less than the diagram's
        // minimum depth: 0 gives -1.
        if (this.hoveredState != null && this.hoveredState != top) {
            StateVertexPresentation vp = (StateVertexPresentation)
                this.hoveredState.getPresentations().get(0);

            depthVal = vp.getDepth() - 1;

        } else {
            depthVal = BoundsHelper.getMinDepth(this.editor.getDiagram2()) - 1;
        }
        pe.setDepth(depthVal);

        cmd.setPresentation(pe);
        cmd.setDiagram(editor.getDiagram2());
        // Holding Shift on release sets keep mode on the command.
        cmd.setKeepMode(me.isShiftDown());
        cmd.setParentState(hoveredState);
        // Null here, so no stereotype is applied unless a subclass overrides getCommandName.
        cmd.setStereotype(getCommandName());

        RunnableActionEvent ai = new RunnableActionEvent(
            me.getSource(), me.getID(), "CreateActionState",
            cmd, me.getModifiers());
        fireActionEvent(ai);
        me.consume();
        // Figures are cleared after firing. With Shift held, hover state is reset and a zero-sized
        // marquee is added back for the next placement.
        this.stateContext.clearFigures();

        if (me.isShiftDown()) {
            hoveredState = null;
            hoveredSwimlane = null;
            marqueeRect.setBounds(0.0, 0.0, 0.0, 0.0);
            this.stateContext.addFigure(marqueeRect);
        }
    }
    protected String getCommandName() {
        return null;
    }

    public void mouseEntered(MouseEvent me) {
        // The marquee is shown only while the pointer is over the diagram.
        this.stateContext.addFigure(marqueeRect);
        me.consume();
    }

    public void mouseExited(MouseEvent me) {
        this.stateContext.removeFigure(marqueeRect);
        me.consume();
    }

    public void mouseDragged(MouseEvent me) {
        if (SwingUtilities.isRightMouseButton(me)) {
            return;
        }
        me.consume();
    }

    public void mouseMoved(MouseEvent me) {
        double vx = selection.screenToModelX(me.getX());
        double vy = selection.screenToModelY(me.getY());
        // Each update returns the new target and adjusts the marquee.
        this.hoveredState = this.updateStateTarget(this.hoveredState, marqueeRect, vx, vy);
        this.hoveredSwimlane = this.updateSwimlaneTarget(this.hoveredSwimlane, marqueeRect, vx, vy);
        me.consume();

    }

    public void keyTyped(KeyEvent ke) {
    }
    public void keyPressed(KeyEvent ke) {
    }
    public void keyReleased(KeyEvent ke) {
    }
}
