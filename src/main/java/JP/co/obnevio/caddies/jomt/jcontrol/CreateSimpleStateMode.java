/*
 * Handles mouse input in the diagram editor while the simple state tool is active. A left click
 * ends any text edit in progress and builds a 50 by 50 SimpleStatePresentation at the clicked
 * model point. It then hands that presentation to a CreateSimpleStateCommand, which is queued
 * through a RunnableActionEvent rather than run directly. Other mouse events are consumed so that
 * other handlers do not react to them, and key events are ignored.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;
import unnamed.Vertex;

/**
 * 単純状態作成モード
 *
 */
public class CreateSimpleStateMode
                                extends DiagramMode{

    /**
     * Default size in model units for every new state; clicks never produce another size.
     */
    private final double defaultWidth = 50.0d;
    private final double defaultHeight = 50.0d ;
    /**
     * Selects how the new presentation's depth is computed; null means the state is placed on top
     * of the diagram.
     */
    private Vertex targetVertex = null;
    private Vertex lastVertex = null;

    /**
     * マウスがクリックされた時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseClicked(MouseEvent _event){

        // 左クリック以外はなにもしない。
        if(!SwingUtilities.isLeftMouseButton(_event)) {
            // Right and middle clicks return without consuming the event, so other handlers still
            // see them.
            return;
        }
        // テキスト編集中か
        AbstractTextNode activeTextNode = editor.getEditingElement();

        // A text edit that is still open is committed and closed first, so its text is stored
        // before the new state's transaction begins.
        if (activeTextNode != null) {
            commitTextEdit(_event, activeTextNode);
            activeTextNode.setEditing(false);

            // Gives keyboard focus back to the diagram pane after the text node loses it.
            diagramPane.requestFocus();
        }

        // 再描画。
        editor.repaintCanvas();

        // 状態をつくるコマンドを作成する。
        CreateSimpleStateCommand createSimpleState = new CreateSimpleStateCommand();

        // SimpleStatePresentationのインスタンスを生成する。
        SimpleStatePresentation presentation =
            new SimpleStatePresentation();

        // Screen coordinates are converted to model coordinates so the command's location lookup
        // and the stored location use the same space.
        double x = selection.screenToModelX(_event.getX());
        double y = selection.screenToModelY(_event.getY());

        // Pnt2dにセットする。
        Pnt2d pnt2d = new Pnt2d(x,y);
        // The local copies of width and height let a size other than the default be set here.
        double width = defaultWidth;

        double height = defaultHeight;

        presentation.setWidth(width);
        presentation.setHeight(height);
        presentation.setLocation(pnt2d);
        // Depth decides drawing order relative to other elements; every branch gives a value lower
        // than an existing one.
        if(targetVertex == null) {
            // One less than the diagram's minimum depth; with a minimum of 5 the new state gets 4.
            presentation.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) -1);
        }
        else {
            // Ten below the depth of the target vertex's first presentation, so a target at depth
            // 20 gives 10; that presentation must be a StateVertexPresentation.
            presentation.setDepth(((StateVertexPresentation)targetVertex.getPresentations().get(0)).getDepth() -10);
        }

        // コマンドにPresentationをセットする。
        createSimpleState.setPresentation(presentation);
        createSimpleState.setDiagram(editor.getDiagram2());
        // Holding Shift keeps the tool active after creation, which allows several states to be
        // placed in a row.
        createSimpleState.setContinuous(_event.isShiftDown());

        // コマンドをJomtのイベントキューに登録する。
        fireActionEvent(new RunnableActionEvent(_event.getSource(),
                                                _event.getID(),
                                                "CreateSimpleState", //$NON-NLS-1$
                                                createSimpleState,
                                                _event.getModifiers()));
        // Consumed after queuing so no other listener acts on the same click.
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
            // Right presses pass through unconsumed, presumably for context menus, while all other
            // presses are swallowed.
            return;
        }
        _event.consume();
    }

    /**
     * マウスが解放された時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseReleased(MouseEvent _event) {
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
        // Enter, exit and move events are consumed without any visual feedback, unlike the stub
        // state mode, which highlights targets.
        _event.consume();
    }

    /**
     * マウスが外に出て行った時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseExited(MouseEvent _event){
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
        _event.consume();
    }

    /**
     * マウスが移動した時に呼ばれる。
     *
     * @param _event マウスイベント
     */
    public void mouseMoved(MouseEvent _event){
        // Only consumes the event; this mode tracks no hover state.
        _event.consume();
    }

    /**
     * キーが押下された時に呼ばれる。
     *
     * @param _event イベント
     */
    public void keyPressed(KeyEvent _event) {
    }

    /**
     * キーが解放された時に呼ばれる。
     *
     * @param _event イベント
     */
    public void keyReleased(KeyEvent _event) {
    }

    /**
     * キーが押された時に呼ばれる。
     *
     * @param _event イベント
     */
    public void keyTyped(KeyEvent _event) {
    }

}
