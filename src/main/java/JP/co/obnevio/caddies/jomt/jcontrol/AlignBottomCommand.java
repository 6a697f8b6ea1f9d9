/*
 * Moves each selected rectangle along y so its bottom edge, location y plus height, matches the
 * largest such value in the selection; x positions are kept.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.List;

/**
 * 下揃えのコマンドクラス。
 */
@SuppressWarnings("serial")
public class AlignBottomCommand
    extends AlignCommand {

     /**
     * 下揃えをおこなう。
     */
    protected void alignAll() {
        // 下揃えの座標を取得
        double y = getBottomEdge();

        // 移動処理
        for (RectPresentation p : (List<RectPresentation>) getRectPresentations()) {
            Pnt2d loc = p.getLocation();
            // The shift is the target minus the height minus the current y. With a target of 200,
            // y 50 and height 30, the shape moves by 120.
            p.move(new Vec2d(0, y - p.getHeight() - loc.y));
            
            afterMove(p);
        }
    }

    /**
     * 選択したもっとも下のRectPresentationのy座標を取得する。
     * @return　もっとも下の座標。
     */
    protected double getBottomEdge() {
        // Starting at negative infinity lets any shape replace it; with no shapes that value is
        // returned and alignAll moves nothing.
        double bottom = Double.NEGATIVE_INFINITY;

        for (RectPresentation p : (List<RectPresentation>) getRectPresentations()) {
            double pBottom = p.getLocation().y + p.getHeight();
            if (pBottom > bottom) {
                bottom = pBottom;
            }
        }
        return bottom;
    }
}
