/*
 * Mode that draws a rectangle with two left clicks. The first release records the start corner and
 * shows a polygon outline. Mouse moves stretch the outline to the pointer. The second release
 * turns the two corners into a RectPresentation and fires it as a CreateRectCommand.
 * waitingForStart switches between the two phases, and endPoint stays null until the first click,
 * so earlier moves are ignored.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.BoundsHelper;
import unnamed.Logger;
import unnamed.PolygonFigure;
import unnamed.RunnableActionEvent;

/**
 * 矩形を作成するモード。
 *
 */
public class CreateRectMode extends DiagramMode {

    private PolygonFigure feedback;
    private Pnt2d startPoint;
    private java.awt.Point startScreenPoint;
    private Pnt2d endPoint;
    /**
     * Corners of the feedback outline, in order: the start, the pointer's x at the start's y, the
     * pointer, and the start's x at the pointer's y.
     */
    public Pnt2d vertices[];
    /**
     * True until the first release; it is set back to true after each rectangle is fired.
     */
    public boolean waitingForStart = true;

    public CreateRectMode(){
        super();
        // The four points are created once and afterwards only updated with set, so the same array
        // is handed to the feedback on every move.
        this.vertices = new Pnt2d[4];
        for(int i=0; i< vertices.length; i++){
            vertices[i] = new Pnt2d();
        }
    }

    public void mouseClicked(MouseEvent e){
        e.consume();
    }

	public void mouseReleased(MouseEvent e){
        if (!SwingUtilities.isLeftMouseButton(e)) return;

        if(waitingForStart){
            editor.refreshSelection();
            startScreenPoint =
                    new java.awt.Point(e.getX(), e.getY());
            // フィードバック用のポリゴンを生成し、フィードバックとして登録する。
            //
            this.feedback = new PolygonFigure();
            feedback.setStyle(3);
            stateContext.addFigure(feedback);

            double x = selection.screenToModelX(e.getX());
            double y = selection.screenToModelY(e.getY());
            startPoint = new Pnt2d(x , y);
            // Only the first corner is known at this point; the other three follow the pointer in
            // mouseMoved.
            vertices[0].set(startPoint);
            // A non-null endPoint enables mouseMoved and the second-click branch.
            this.endPoint = new Pnt2d();
            waitingForStart = false;
            e.consume();
        } else {
            // Guards against a second-phase release when no end point was ever created.
            if(this.endPoint == null) return;

            double x = selection.screenToModelX(e.getX());
            double y = selection.screenToModelY(e.getY());
            Rectangle2d r =
                    createRectangle(
                            startPoint.x, startPoint.y, x, y);

            RectPresentation pre = new RectPresentation();
            pre.setLocation(new Pnt2d(r.getX(), r.getY()));
            double width = r.width;
            double height = r.height;
            // createRectangle never yields a negative size, so these checks catch a release
            // without movement; releasing at the start point gives a 10 by 10 rectangle.
            if (width <= 0d) {
                width = 10d;
            }
            if (height <= 0d) {
                height = 10d;
            }
            pre.setWidth(width);
            pre.setHeight(height);
            // The new rectangle goes one below the diagram's current minimum depth.
            pre.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

            // コマンドインスタンスの生成
            CreateRectCommand cmd = new CreateRectCommand();
            cmd.setPresentation(pre);
            cmd.setContext(editor.getDiagram2());
            cmd.setRefresh(e.isShiftDown());

            // コマンドの実行
            fireActionEvent(new RunnableActionEvent(e.getSource(),
                    e.getID(), "CreateRect", cmd,
                    e.getModifiers()));

            this.diagramPane.repaint();

            // フィードバックを消す。
            // 
          stateContext.removeFigure(feedback);
            // 開始待ちに戻す。
            waitingForStart = true;
            e.consume();
        }
	}

	public void mousePressed(MouseEvent e){
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        e.consume();
	}

	public void mouseDragged(MouseEvent e){
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        mouseMoved(e);
	}

	public void mouseMoved(MouseEvent e){
        e.consume();
        // Before the first click there is no start point, so a move only consumes the event.
        if(this.endPoint == null) return;

        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        this.endPoint.set(x, y);

        // The remaining corners are rebuilt from start and pointer on every move, so the outline
        // always stays axis-aligned.
        vertices[1].set(endPoint.x, startPoint.y);
        vertices[2].set(endPoint.x, endPoint.y);
        vertices[3].set(startPoint.x, endPoint.y);
        feedback.setPoints(vertices);

        // The canvas is cleared and redrawn so that the previous outline does not remain visible.
        this.diagramPane.clearCanvas();
        editor.repaintCanvas();
	}

	public void keyTyped(KeyEvent e){}
	public void keyPressed(KeyEvent e){}
	public void keyReleased(KeyEvent e){}

    /**
     * 二つの点から四角形を生成する。
     * @param x0 第一点のx座標
     * @param y0 第一点のy座標
     * @param x1 第二点のx座標
     * @param y1 第二点のy座標
     * @return 二つの点から作成される四角形
     */
    private Rectangle2d createRectangle(
            double x0, double y0, double x1, double y1) {
        Rectangle2d rect = null;

        // ドラッグ距離 (dx, dy) の符号により、実際に矩形を生成する点を変える。
        //
        double dx = x1 - x0;
        double dy = y1 - y0;

        // 左上となる点を選んで矩形を生成する。
        //
        double x = x0;
        double y = y0;
        double x2 = x1;
        double y2 = y1;
        // Each branch takes the smaller x and the smaller y as the corner and the absolute drag
        // distances as the size. For example, dragging from (10, 20) to (4, 30) gives dx -6 and dy
        // 10, so the rectangle is at (4, 20) and sized 6 by 10.
        if (dx >= 0d && dy >= 0d) {
            rect = new Rectangle2d(x, y, dx, dy);
        } else if (dx >= 0d && dy < 0d) {
            rect = new Rectangle2d(x, y2, dx, -dy);
        } else if (dx < 0d && dy >= 0d) {
            rect = new Rectangle2d(x2, y, -dx, dy);
        } else if (dx < 0d && dy < 0d) {
            rect = new Rectangle2d(x2, y2, -dx, -dy);
        }else{
            // Reached only when dx or dy is NaN, since every comparison above is then false; rect
            // is then returned as null.
            Logger.reportUnreachable();
        }

        return rect;
    }
}
