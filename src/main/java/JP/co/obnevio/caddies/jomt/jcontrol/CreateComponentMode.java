/*
 * Mode for drawing component figures. On a left-button release it ends any text edit, builds a
 * CreateComponentCommand and a ComponentPresentation at the click point, and picks a container and
 * depth from targetPresentation. It then fires the command as a RunnableActionEvent. Component,
 * node and node instance figures are accepted as targets. The Shift key sets the command's dirty
 * flag and, when held, clears the target and resets the ghost rectangle.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.BoundsHelper;
import unnamed.Diagram;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;

/**
 * コンポーネントクラスのプレゼンテーションを作成するモードすです。<br>
 */
public class CreateComponentMode extends CreateClassifierMode{

	/**
	 * 描画用四角形
	 */
    private RectFigure ghostRect;
    
    /**
     * @see CreateClassifierMode#createCommand()
     */
    protected CreateClassifierCommand createCommand() {
        // Supplies the command that mouseReleased fills and fires.
        return new CreateComponentCommand();
    }

    /**
     * コンポーネントクラスのプレゼンテーションを作成します。<br>
     * 
     * @see CreateClassifierMode#createPresentation()
     */
    protected LabelPresentation createLabel() {
        // Builds a plain ComponentPresentation, with no visibility or colour settings applied
        // here.
        ComponentPresentation presentation =
            new ComponentPresentation();
        return presentation;
    }

    /**
     * @see CreateClassifierMode#getModeName()
     */
    protected String getCommandName() {
        return "CreateComponent";
    }
    
    /**
     * コンポーネント、ノード、ノードインスタンスのプレゼンテーションの上でのみ可とします。
     */
    protected boolean isAcceptablePresentation(JomtPresentation target){
        // Component instance figures are not in this list, and null or any other type returns
        // false.
        if(target instanceof ComponentPresentation
                ||target instanceof NodePresentation
                ||target instanceof NodeInstancePresentation){
            return true;
        }
        
        return false;
    }

    /**
     * Shiftキーが押された場合は、複数生成可にします。<br>
     * Shiftキーが押されていない場合は、作成後モードを通常にします。<br>
     * コンポーネントインスタンスの上での作成は可にします。
     */
    public void mouseReleased(MouseEvent e) {
        // Releases of any button other than the left are ignored and left unconsumed.
        if(!SwingUtilities.isLeftMouseButton(e)){
            return;
        }
        finishEditing(e, false);

        this.diagramPane.updateAll();
        
        CreateClassifierCommand command = createCommand();
        LabelPresentation presentation = createLabel();
        // Screen coordinates are converted to model coordinates so the label is placed in model
        // space.
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        placeLabel(presentation, new Pnt2d(x, y));
        Diagram diagramInfo = editor.getDiagram2();
        // Depth rule: with no target, or with a component instance target, the figure goes one
        // below the diagram minimum and gets no container; otherwise it goes one below its
        // container, so a container at depth 7 gives 6.
        if(targetPresentation == null){
            presentation.setDepth(BoundsHelper.getMinDepth(diagramInfo)- 1);
            command.setContainer((JomtPresentation)null);
        }else if(targetPresentation instanceof ComponentInstancePresentation){
            //コンポーネントのプレゼンテーション上でなければ親を許容しない
            presentation.setDepth(BoundsHelper.getMinDepth(diagramInfo)- 1);
            command.setContainer((JomtPresentation)null);
        } else {
            presentation.setDepth(targetPresentation.getDepth() - 1);
            command.setContainer(targetPresentation);
        }
        command.setPresentation((UPresentation)presentation);
        command.setDiagram(editor.getDiagram2());
        // Whether Shift was down is passed to the command as its dirty flag.
        command.setDirty(e.isShiftDown());

        fireActionEvent(new RunnableActionEvent(
                e.getSource(),
                e.getID(),
                getCommandName(),
                command,
                e.getModifiers()));
        // The event is consumed once the command has been fired.
        e.consume();
     // コンテキストマネージャの状態を元に戻す
        stateContext.clearFigures();
        
        //shiftkeyが押されている場合のみ、描画用の長方形を初期状態に戻す。
        if(e.isShiftDown()){
        	// With the target cleared, a following release with no update to targetPresentation
        	// takes the no-container branch.
        	targetPresentation = null;
            if(ghostRect != null){
                // The reset only happens when ghostRect is not null; the rectangle is emptied and
                // added back after clearFigures.
                ghostRect.setBounds(0, 0, 0, 0);
                //僅かにズレるのでこうしておく。本来ならば何もしない
                stateContext.addFigure(ghostRect);
            }
        }
    }

}
