/*
 * Editor mode that places a pseudo-state where the user releases the left mouse button. While the
 * pointer moves over the diagram, a guide rectangle is moved as feedback, and the state and
 * swimlane under it are tracked. On release, the subclass supplies a presentation and a command.
 * The presentation is sized, located and given a depth relative to the enclosing state, and the
 * command is fired as an action event. Holding Shift sets the command's refresh flag and keeps the
 * mode ready for another placement.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.BoundsHelper;
import unnamed.CompositeState;
import unnamed.DiagramKind;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;
import unnamed.StateFinder;

/**
 * 疑似状態の作成を処理するモード。
 * ダイアグラム上をクリックすることで疑似状態の作成が開始される。
 * 
 *
 */
public abstract class CreatePseudoStateMode extends DiagramMode {
    
    /**
     * 最後に調べた包含状態。
     * 
     */
    private CompositeState lastContainer = null;
    
    /**
     * Swimlane kept from the previous mouse move; it is passed back into updateSwimlaneTarget on
     * each move and replaced by the result.
     */
    private SwimlanePresentation lastPartition = null;
    
    /**
     * ガイド用の矩形。状態の挿入箇所をプレビューするためのものであり、
     * 実際の描画に使用されるものではない。
     * 
     */
    private RectFigure bounds;

    /**
     * インスタンスを生成する。
     * 
     */
    public CreatePseudoStateMode() {
        super();
        // The guide starts as an empty rectangle; it is only drawn once it is added to the state
        // context, on mouse entry or after a Shift placement.
        bounds = new RectFigure(0d, 0d, 0d, 0d);
        bounds.setStyle(3);
        bounds.setFeedbackContext(2);
        bounds.setFillStyle(0);
    }
    
    public void mouseClicked(MouseEvent e){
    }

    public void mouseReleased(MouseEvent e){
        // Only left-button releases place a state; other buttons return without consuming the
        // event.
        if (!SwingUtilities.isLeftMouseButton(e)) return;
        
        // テキストフィールドが開いている場合は閉じる。
        // 
        AbstractTextNode textField = editor.getEditingElement();
        // An open text edit is committed and closed, and focus returns to the diagram pane, before
        // the new state is placed.
        if (textField != null) {
            commitTextEdit(e , textField);
            textField.setEditing(false);
            diagramPane.requestFocus();
        }
        
        // その他フィードバックを消す。
        // 
        editor.repaintCanvas();
        
        // コマンドにデータを設定する。
        // 
        CreatePseudoStateCommand command = createCommand();
        PseudoStatePresentation presentation = createPresentation();

        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        Pnt2d location = new Pnt2d(x, y);
        
        // Auto-resize is switched off so that the presentation keeps the initial width and height
        // set on the next lines.
        presentation.setAutoResize(false);
        presentation.setWidth(presentation.getInitialWidth());
        presentation.setHeight(presentation.getInitialHeight());
        presentation.setLocation(location);
        
        DiagramKind diagram = (DiagramKind) editor.getDiagram2();
        CompositeState state = StateFinder.findStateAt(diagram, location);
        // On the state machine's top state, the new presentation goes one below the diagram's
        // minimum depth, so a minimum of 3 gives 2. Inside a nested state it goes one below that
        // state's first presentation, which must be a CompositeStatePresentation for the cast to
        // succeed.
        if (state == diagram.getStateMachine().getTop()) {
            presentation.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
        } else {
            // PRESENTATION の深さはstateより一つ奥にする。
            CompositeStatePresentation pstate 
                    = (CompositeStatePresentation) state.getPresentations().get(0);
            presentation.setDepth(pstate.getDepth() - 1);
        }

        command.setPresentation(presentation);
        command.setContext(editor.getDiagram2());
        command.setRefresh(e.isShiftDown());
        // Because the container is set here, the command's perform skips its own state lookup; the
        // partition is left for perform to find.
        command.setContainer(state);
        // コマンドを実行する。
        // 
        fireActionEvent(new RunnableActionEvent(
                e.getSource(), e.getID(), getCommandName(), command, e.getModifiers()));

        // モードを戻す。
        // 
        this.stateContext.clearFigures();
        
        // シフトが押されていれば、継続して疑似状態追加モードにする。
        // 
        if (e.isShiftDown()){
            // フィードバックを消す。
            // 
            lastContainer = null;
            // After a Shift placement the tracked targets are cleared, and the guide is reset to
            // an empty rectangle and added again, because clearFigures has just removed it.
            lastPartition = null;
            bounds.setBounds(0d, 0d, 0d, 0d);
            stateContext.addFigure(bounds);
        }
        e.consume();
    }
    
    /**
     * このモードが作成する疑似状態プレゼンテーションのインスタンスを生成する。
     * 
     * @return 疑似状態のプレゼンテーション。（プロトタイプ）
     */
    protected abstract PseudoStatePresentation createPresentation();
    
    /**
     * 疑似状態を作成するコマンドのインスタンスを生成する。
     * 
     * @return コマンド。（プロトタイプ）
     */
    protected abstract CreatePseudoStateCommand createCommand();
    
    /**
     * コマンドの名前を返す。
     * 
     * @return コマンドの名前。
     */
    protected abstract String getCommandName();
    
	public void mousePressed(MouseEvent e){
	    // Right-button presses are left unconsumed for other handlers; all other presses are
	    // consumed.
	    if (SwingUtilities.isRightMouseButton(e)) {
	        return;
	    }
	    // 他のイベントに干渉しないようにする。
	    // 
	    e.consume();
	}
	
	public void mouseEntered(MouseEvent e){
	    // The guide is shown only while the pointer is over the diagram; mouseExited removes it
	    // again.
	    stateContext.addFigure(bounds);
	    // 他のイベントに干渉しないようにする。
	    // 
	    e.consume();
	}

	public void mouseExited(MouseEvent e){
	    // フィードバックを消す。
	    // 
	    stateContext.removeFigure(bounds);
	    // 他のイベントに干渉しないようにする。
	    // 
	    e.consume();
	}

	public void mouseDragged(MouseEvent e){
		if (SwingUtilities.isRightMouseButton(e)) {
		    return;
		}
	    // Left or middle drags are handled like plain moves, so the guide keeps following the
	    // pointer while a button is held.
	    mouseMoved(e);
	}
	
	public void mouseMoved(MouseEvent e){
	    double x = selection.screenToModelX(e.getX());
	    double y = selection.screenToModelY(e.getY());
	    
	    // フィードバックを動かす。
	    // 
        this.lastContainer = updateStateTarget(lastContainer, this.bounds, x, y);
        // Each helper gets the previously stored target, the shared guide and the pointer in model
        // coordinates, and its result is stored for the next move.
        this.lastPartition = updateSwimlaneTarget(lastPartition, this.bounds, x, y);

        // 他のイベントに干渉しないようにする。
        // 
        e.consume();
	}
	
	public void keyTyped(KeyEvent e){}
	public void keyPressed(KeyEvent e){}
	public void keyReleased(KeyEvent e){}
}
