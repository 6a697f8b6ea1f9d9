/*
 * Mode for placing a composite state with a single click. Mouse movement and drags pass through
 * updateStateTarget, which updates the tracked state and the ghost rectangle. A left release
 * builds a fixed-size CompositeStatePresentation at the model point and sets its depth from the
 * enclosing state or the diagram. It then fires a CreateCompositeStateCommand carrying the
 * presentation, the diagram, the Shift flag and the target state. The ghost rectangle is added to
 * the state context when the pointer enters and removed when it leaves; key events and clicks do
 * nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.AppContext;
import unnamed.BoundsHelper;
import unnamed.CompositeState;
import unnamed.DiagramKind;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;
import unnamed.StateFinder;

/**
 * コンポジット状態を作成するモードです。
 */
public class CreateCompositeStateMode extends DiagramMode {

	/**
	 * The fixed size of every new composite state in model units; the release handler applies it
	 * whatever the drag was.
	 */
	private final double defaultWidth = 50.0d;
	private final double defaultHeight = 50.0d;

	/**
	 * Shared between mouseMoved and mouseReleased; the release recomputes it from the click point.
	 */
	private CompositeState targetState = null;
	private RectFigure ghostRect;
	
	public CreateCompositeStateMode() {
		super();
		// The ghost starts as an empty rectangle at the origin; its layer, line style and fill
		// style are set once here.
		this.ghostRect = new RectFigure(0, 0, 0, 0);
		ghostRect.setLayer(3);
		ghostRect.setLineStyle(2);
		ghostRect.setFillStyle(0);
	}

	/**
	 * 
	 * @see DiagramMode#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * 
	 * @see DiagramMode#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * 
	 * @see DiagramMode#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * 
	 * @see DiagramMode#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}
	
	/**
	 * Reads the action visibility preference again for each new presentation.
	 */
	public void initPresentation(CompositeStatePresentation state) {
		//可視性の設定
		state.setAllActionVisibility(
				AppContext.mainFrame.getBoolean("uml.state.action_visibility"));
	}
	

	/**
	 * 
	 * @see DiagramMode#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		// Releases of any button other than the left are ignored and left unconsumed.
		if(!SwingUtilities.isLeftMouseButton(e)){
			return;
		}
		AbstractTextNode node = editor.getEditingElement();
    	// An open text edit is committed and closed, and focus returns to the pane, before the new
    	// command is built.
    	if(node != null) {
			commitTextEdit(e, node);
			node.setEditing(false);
			diagramPane.requestFocus();
    	}

		diagramPane.updateAll();
		
		CreateCompositeStateCommand command =
			new CreateCompositeStateCommand();
		CompositeStatePresentation presentation =
			new CompositeStatePresentation();
		double x = selection.screenToModelX(e.getX());
		double y = selection.screenToModelY(e.getY());
		Pnt2d point = new Pnt2d(x, y);

		DiagramKind diagramInfo= (DiagramKind) editor.getDiagram2();
		CompositeState top = (CompositeState) diagramInfo.getStateMachine().getTop();
		// A null result or the machine's top state both give depth one below the diagram minimum;
		// any other state gives one below its first figure, so a state at depth 4 gives 3.
		targetState = StateFinder.findStateAt(diagramInfo, point);
		
		final double width = defaultWidth;
		final double height = defaultHeight;
		
		presentation.setWidth(width);
		presentation.setHeight(height);
		presentation.setLocation(point);
		if(targetState != null && targetState != top) {
			// This requires the found state to have at least one presentation.
			StateVertexPresentation targetStatePresentation = (StateVertexPresentation) targetState.getPresentations().get(0);
			presentation.setDepth(targetStatePresentation.getDepth() - 1);
		} else {
			presentation.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
		}
		initPresentation(presentation);
		
		command.setPresentation(presentation);
		command.setOwner(editor.getDiagram2());
		command.setShiftDown(e.isShiftDown());
		// targetState is passed on even when it is the top state; being non-null, it makes the
		// command skip its own lookup.
		command.setCompositeState(targetState);
		
		fireActionEvent(new RunnableActionEvent(
			e.getSource(),
			e.getID(),
			"CreateCompositeState",
			command,
			e.getModifiers()));
		// The event is consumed once the command has been fired.
		e.consume();
		// コンテキストマネージャの状態を元に戻す
		stateContext.clearFigures();
        
        //	shiftkeyが押されている場合のみ、描画用の長方形を初期状態に戻す。
        if(e.isShiftDown()){
        	// Only with Shift held is the target cleared and the ghost emptied, then re-added
        	// after clearFigures.
        	targetState = null;
        	ghostRect.setBounds(0, 0, 0, 0);
            //僅かにズレるのでこうしておく。本来ならば何もしない
			stateContext.addFigure(ghostRect);
        }
	}

	/**
	 * 
	 * @see DiagramMode#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// Right-button presses pass through unconsumed; every other press is consumed.
		if (SwingUtilities.isRightMouseButton(e)) {
			return;
		}
		e.consume();
	}

	/**
	 * 
	 * @see DiagramMode#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		// Adding the ghost on entry lets it be drawn while the pointer is over the pane.
		stateContext.addFigure(ghostRect);
		e.consume();
	}

	/**
	 * 
	 * @see DiagramMode#mouseExited(java.awt.event.MouseEvent)
	 */
	public  void mouseExited(MouseEvent e) {
		// Removing it on exit takes the ghost off the state context.
		stateContext.removeFigure(ghostRect);
		e.consume();
	}

	/**
	 * 
	 * @see DiagramMode#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		// Right-button drags are ignored; other drags reuse the move logic, so the ghost follows
		// the pointer during a drag too.
		if (SwingUtilities.isRightMouseButton(e)) {
			return;
		}
		mouseMoved(e);
	}

	/**
	 * 
	 * @see DiagramMode#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		double x = selection.screenToModelX(e.getX());
		double y = selection.screenToModelY(e.getY());

		// The returned state replaces targetState and is fed into the next call.
		targetState = updateStateTarget(targetState, ghostRect, x, y);
		e.consume();
	}

}
