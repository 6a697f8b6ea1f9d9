/*
 * Holds a 2D view transform made of a model-space origin, a uniform scale and a screen-space
 * offset, so that a model point p appears at offset + (p - origin) * scale. The conversion methods
 * and applyTo all derive from these public fields, which may be written directly or through the
 * setters. Property-change listeners can be registered through addListener and removeListener.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.awt.Graphics2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ビュー位置や画角を管理します.
 */
public class Camera implements Serializable {

    /** 原点となるモデル座標 */
    public double originX = 0;
    public double originY = 0;

    /** スケール */
    public double scale = 1;

    /** 画面上でのオフセット */
    public int offsetX = 0;
    public int offsetY = 0;

    /** アノテーション */
    public List annotations = new ArrayList();

    // /////プロパティの変更を通知するリスナー
    private PropertyChangeSupport changeSupport;

    public Camera() {
        super();
    }

    // ////
    // カメラ位置の設定

    /**
     * 画面オフセット位置に来るモデル座標を設定します。
     */
    public void setOrigin(double x, double y) {
        originX = x;
        originY = y;
    }

    public double getOriginX() {
        return originX;
    }

    public double getOriginY() {
        return originY;
    }

    public void pan(double dx, double dy) {
        // Pans by shifting only the model origin; with a positive scale, a positive dx moves
        // visible content left, since modelToScreenX subtracts originX.
        setOrigin(originX + dx, originY + dy);
    }

    public void panBy(Vec2d delta) {
        pan(delta.x, delta.y);
    }

    // ////
    // ズーム

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    // ////
    // オフセット設定

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    // ////
    // 座標変換

    /**
     * スクリーン座標をモデル座標に変換します.
     */
    public double screenToModelX(int x) {
        // This is the inverse of modelToScreenX without rounding. With offsetX 100, scale 2 and
        // originX 10, screen x 140 gives (40 / 2) + 10 = 30. A zero scale yields infinity or NaN.
        return ((x - offsetX) / scale) + originX;
    }

    public double screenToModelY(int y) {
        return ((y - offsetY) / scale) + originY;
    }

    public int modelToScreenX(double x) {
        // Rounds to the nearest pixel, so a round trip can drift by up to half a pixel over scale.
        // Model 30, with the settings above, maps back to 100 + 40 = 140.
        return offsetX + (int) Math.round((x - originX) * scale);
    }

    public int modelToScreenY(double y) {
        return offsetY + (int) Math.round((y - originY) * scale);
    }

    public void applyTo(Graphics2D g) {
        // The transforms must run in this order: Graphics2D concatenates them, so a model point is
        // shifted by -origin, then scaled, then offset, matching modelToScreenX/Y apart from
        // rounding.
        g.translate(offsetX, offsetY);
        g.scale(scale, scale);
        g.translate(-originX, -originY);
    }

    // ////
    // リスナー

    public synchronized void addListener(PropertyChangeListener
    listener) {
        // The support object is created on the first registration; removeListener does nothing
        // until then.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void
    removeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

} // end of class
