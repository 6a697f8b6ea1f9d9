/*
 * Selects every presentation in the active editor: it takes the union of their model bounds,
 * converts the corners to screen coordinates, selects inside that rectangle and then repaints the
 * canvas.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Rectangle;

import unnamed.AppContext;
import unnamed.BoundsHelper;
import unnamed.Camera;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.DiagramElement;
import unnamed.ErrorHandler;
import unnamed.FigureBase;
import unnamed.Command;

//受け取ったすべてのアイテムを選択します。
public class SelectAllCommand extends Command {

    //選択範囲
    private Rectangle bounds = new Rectangle();

    public void perform() {
        try {

            //アクティブエディタの取得
            DiagramEditor editor =
                AppContext.currentProject.getActiveEditor();
            //アクティブエディタがnullのときは何もしない
            if (editor == null) {
                return;
            }
            //アクティブエディタに含まれるアイテム全体の範囲を取得
            Rectangle2d rect =
                BoundsHelper.getBoundsUnion(
                    editor.getDiagram2().getPresentations());
            // An empty union means the diagram has nothing to select.
            if (rect.isEmpty()) {
                return;
            }
            //表示倍率
            Camera camera = editor.getCamera();
            // Corners are converted from model to screen coordinates because the selection
            // rectangle is built in screen units. For example, a model bound from (0,0) to
            // (100,50) at a scale of 2 with no offset gives width 200 and height 100.
            int l = camera.modelToScreenX(rect.getMinX());
            int t = camera.modelToScreenY(rect.getMinY());
            int r = camera.modelToScreenX(rect.getMaxX());
            int b = camera.modelToScreenY(rect.getMaxY());
            int w = r - l;
            int h = b - t;
            // alwaysDraw is raised only for the selection call and lowered right after it.
            DiagramElement.alwaysDraw = true;
            editor.selectInRectangle(
                new Rectangle(l, t, w, h),
                FigureBase.visibleBits);
            DiagramElement.alwaysDraw = false;

            // Figures are painted first and then the canvas is repainted, so the new selection
            // becomes visible.
            DiagramCanvas canvas = editor.getCanvas();
            canvas.paintFigures();
            //再描画
            canvas.repaint();

        } catch (Exception exc) {
            ErrorHandler.handle(exc);
        }
    }

}
