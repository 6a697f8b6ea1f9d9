/*
 * Handles mouse input while the stub state tool is active, and places stubs only inside submachine
 * states. mouseMoved and mouseDragged call updateStateTarget, which finds the submachine under the
 * pointer and fits a shared highlight rectangle around it. mouseEntered and mouseExited add that
 * rectangle to the state overlay and remove it again. mouseReleased, not mouseClicked, builds a 50
 * by 10 StubStatePresentation at the pointer and queues a CreateStubStateCommand with the
 * submachine found there. When no submachine is under the pointer, it logs a message instead.
 * hoverState is the only state kept between events.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.ActionState;
import unnamed.CompositeState;
import unnamed.DiagramKind;
import unnamed.ErrorHandler;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;
import unnamed.StateFinder;
import unnamed.SubmachineOwner;

/**
 * スタブ状態作成モード
 *
 */
public class CreateStubStateMode
                                extends DiagramMode{

    /**
     * Fixed stub size in model units; a stub is wide and flat.
     */
    private final double defaultWidth = 50.0d;
    private final double defaultHeight = 10.0d ;
    /**
     * The submachine last highlighted, compared on each move to avoid redrawing when the pointer
     * stays over the same state.
     */
    private SubmachineOwner hoverState = null;
    /**
     * A single figure reused for the whole life of the mode; only its bounds change.
     */
    private RectFigure highlightRect = null;

    /**
     * コンストラクタ
     */
    public CreateStubStateMode() {
        super();
        // Starts with zero size so nothing is visible until a target is found.
        highlightRect = new RectFigure(0.0, 0.0, 0.0, 0.0);
        highlightRect.setLineStyle(3);
        highlightRect.setLineWidth(2);
        highlightRect.setDepth(0);
    }


    /**
     * マウスがクリックされた時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseClicked(MouseEvent _event) {
    }

    /**
     * マウスが解放された時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseReleased(MouseEvent _event) {
        // 左クリック以外はなにもしない。
        if(!SwingUtilities.isLeftMouseButton(_event)) {
            // Non-left releases return unconsumed.
            return;
        }
        // テキスト編集中か
        AbstractTextNode activeTextNode = editor.getEditingElement();

        // Any open text edit is committed before the stub is queued.
        if (activeTextNode != null) {
            commitTextEdit(_event, activeTextNode);
            activeTextNode.setEditing(false);

            diagramPane.requestFocus();
        }

        // 再描画。
        editor.repaintCanvas();

        // 状態をつくるコマンドを作成する。
        CreateStubStateCommand stubStateCommand =
            new CreateStubStateCommand();

        // StubStatePresentationのインスタンスを生成する。
        StubStatePresentation presentation =
            new StubStatePresentation();

        // Converted to model coordinates to match the coordinates used by StateFinder and the
        // stored presentation location.
        double x = selection.screenToModelX(_event.getX());
        double y = selection.screenToModelY(_event.getY());

        // Pnt2dにセットする。
        Pnt2d pnt2d = new Pnt2d(x,y);
        double width = defaultWidth;

        double height = defaultHeight;

        presentation.setWidth(width);
        presentation.setHeight(height);
        presentation.setLocation(pnt2d);
        // Searches at the release point again instead of trusting hoverState, so the parent always
        // matches the exact drop location.
        SubmachineOwner target = StateFinder.findSubmachineStateAt((DiagramKind)editor.getDiagram2(), pnt2d, null);
        // With no submachine under the pointer the presentation is dropped, nothing is queued, and
        // the event is left unconsumed.
        if(target == null) {
            ErrorHandler.log(ErrorHandler.category, "StubStateInSubmachineState");
            return;
        }
        else {
            // コンテナとの描画の順位を合わせる
            int targetDepth = ((SubmachineStatePresentation)target.getPresentations().get(0)).getDepth();
            // One less than the container's depth, so a submachine at depth 30 gets a stub at 29
            // and the two stay next to each other in drawing order.
            presentation.setDepth(targetDepth -1 );

        }

        //コマンドにPresentationをセットする。
        stubStateCommand.setPresentation(presentation);
        stubStateCommand.setDiagram(editor.getDiagram2());
        stubStateCommand.setContinuous(_event.isShiftDown());
        // Passing the parent explicitly stops the command from searching again.
        stubStateCommand.setParentState(target);

        // コマンドをJomtのイベントキューに登録する。
        fireActionEvent(new RunnableActionEvent(_event.getSource(),
                                                _event.getID(),
                                                "CreateStubState",   //$NON-NLS-1$
                                                stubStateCommand,
                                                _event.getModifiers()));
        // Clearing removes the highlight along with any other overlay figures after a drop.
        stateContext.clearFigures();
        // When Shift is held the tool stays active, so the highlight is added back at zero size
        // and is ready for the next hover.
        if( _event.isShiftDown()){
            target = null;
            highlightRect.setBounds(0.0, 0.0, 0.0, 0.0);
            stateContext.addFigure(highlightRect);
        }
        // Consumed only on the path that queued a command.
        _event.consume();
    }

    /**
     * マウスが押下された時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mousePressed(MouseEvent _event) {
        // 右クリックなら何もしない。
        if(SwingUtilities.isRightMouseButton(_event)) {
            return;
        }

        _event.consume();
    }


    /**
     * マウスが入ってきたら呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseEntered(MouseEvent _event){

        // The highlight is overlaid only while the pointer is inside the pane.
        stateContext.addFigure(highlightRect);
        _event.consume();
    }

    /**
     * マウスが外にでた場合に呼ばれる。
     * @param  _event マウスイベント
     */
    public void mouseExited(MouseEvent _event) {
        // Removing it on exit stops a stale outline from staying after the pointer leaves.
        stateContext.removeFigure(highlightRect);
        _event.consume();
    }

    /**
     * マウスがドラッグされた時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseDragged(MouseEvent _event){
        // 右クリックなら何もしない。
        if(SwingUtilities.isRightMouseButton(_event)) {
            return;
        }
        // A drag is handled like a move, so the highlight follows the pointer while a button is
        // held.
        mouseMoved(_event);
    }

    /**
     * マウイベントが移動した時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseMoved(MouseEvent _event) {
        // Model coordinates are required by StateFinder.findSubmachineStateAt inside
        // updateStateTarget.
        double modelX = selection.screenToModelX(_event.getX());
        double modelY = selection.screenToModelY(_event.getY());
        // The method returns the updated target rather than changing hoverState, so this caller
        // stores the result itself.
        CompositeState newTarget = updateStateTarget(hoverState,
                                                    highlightRect,
                                                    modelX,
                                                    modelY);
        // A null result clears the stored target, so the next non-null result counts as a change
        // and triggers a redraw.
        if (newTarget == null) {
            hoverState = null;
        } else {
            // Safe only because updateStateTarget returns what findSubmachineStateAt found, which
            // callers here treat as a SubmachineOwner.
            hoverState = (SubmachineOwner) newTarget;
        }
        _event.consume();
    }

    /**
     * {@inheritDoc}
     *
     * @param _e キーイベント
     */
    public void keyPressed(KeyEvent _e) {

    }

    /**
     * {@inheritDoc}
     *
     * @param _e キーイベント
     */
    public void keyReleased(KeyEvent _e) {

    }

    /**
     * {@inheritDoc}
     *
     * @param _e キーイベント
     */
    public void keyTyped(KeyEvent _e) {

    }

    /**
     * スタブ状態を入れるサブマシン状態を探して、それをハイライトする。
     *
     * @param _hoverTarget マウスが入っている状態
     * @param _highlightRect ハイライトする矩形の図形
     * @param _x x 座標
     * @param _y y 座標
     * @return 見つけた状態(見つからなかった場合は null)
     */
    protected CompositeState updateStateTarget(CompositeState _hoverTarget,
                                        RectFigure _highlightRect,
                                        double _x,
                                        double _y){

        // 状態機械図のみ対応する。
        if(!editor.getDiagram2().getDiagramType().
                                    equals("StateChart Diagram")){     //$NON-NLS-1$
            // On any diagram other than a statechart, the result is null and the highlight is left
            // unchanged.
            return null;
        }
        // The cast relies on statechart diagrams being DiagramKind instances.
        DiagramKind diagram = (DiagramKind)editor.getDiagram2();

        // Fetched so the top state is never outlined even when it is the one found.
        ActionState topState = diagram.getStateMachine().getTop();

        // 座標にあるサブマシン状態を探す。
        CompositeState newTarget =
            StateFinder.findSubmachineStateAt(diagram, new Pnt2d(_x, _y), null);

        // Identity comparison: bounds and repaint are updated only when the pointer moves onto a
        // different state or off all states.
        if (newTarget != _hoverTarget) {
            _hoverTarget = newTarget;
            // ターゲットの上にいるときは、ターゲット状態の周りに矩形を
            // 表示する。
            // ターゲットがトップ状態、またはターゲットがない場合は矩形を
            // 空にする。
            if (_hoverTarget != null && _hoverTarget != topState) {
                // The first presentation of the state is taken as its on-screen shape; the state
                // must have at least one.
                StateVertexPresentation target = (StateVertexPresentation)_hoverTarget.getPresentations().get(0);
                // The rectangle copies the target's location and size exactly; for example a state
                // at (40, 60) sized 120 by 80 gives the same bounds.
                _highlightRect.setBounds(
                            target.getLocation().x,
                            target.getLocation().y,
                            target.getRect().width,
                            target.getRect().height);
            } else {
                // Zero-size bounds hide the highlight without removing the figure from the
                // overlay.
                _highlightRect.setBounds(0.0, 0.0, 0.0, 0.0);
            }
            // オーバーレイを消してから描画する。
            diagramPane.clearCanvas();
            // The clear and repaint happen only on a change, so plain motion over one state causes
            // no redraw.
            editor.repaintCanvas();
        }

        // Returns the parameter's new value because Java passes references by value and the
        // caller's field is not updated here.
        return _hoverTarget;
    }
}
