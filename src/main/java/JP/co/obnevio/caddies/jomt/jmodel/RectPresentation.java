/*
 * Base presentation for rectangular figures, holding width, height and a body color on top of the
 * inherited location. Setters call setChanged only when a value really differs, so the Observable
 * changed flag reflects real edits. The edge, center and ratio helpers derive everything from
 * getLocation plus the current size. storeState and restoreState put and read "width", "height"
 * and "baseColor" in a Hashtable before delegating to the superclass. Deserialization substitutes
 * white when no color was stored.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Observable;

import unnamed.BoundsHelper;

/**
 * 四角形のイメージを持つPresentationの基底クラス。<br>
 * 四角形を持つPresentationをこのクラスの継承として作成する。<br>
 * 座標位置関連の基本機能は８割ほど継承元で実装済み。<br><br>
 */
public class RectPresentation extends JomtPresentation {

	//	 //////////////////////////////////////////////////////////////
	// 定数定義
	// //////////////////////////////////////////////////////////////
	public static final long serialVersionUID = -582497952433499079L;

	//	 //////////////////////////////////////////////////////////////
	// 変数定義
	// //////////////////////////////////////////////////////////////
	private double width = 0.0;
	private double height = 0.0;
	protected int bodyColor = 0;
	/**
	 * Starts white; setBodyColor rejects null and readObject refills null, so the shown code never
	 * leaves it null.
	 */
	private java.awt.Color baseColor = new Color(255,255,255);

	//	 //////////////////////////////////////////////////////////////
	// メソッド定義
	// //////////////////////////////////////////////////////////////
	/**
	 * Presentationのサイズを設定する。<br>
	 * 
	 * @param inWidth 設定する幅。
	 * @param inHeight 設定する高さ。	 */
	public void
	setSize(double inWidth, double inHeight) {
		// Width is set before height; each setter marks the object changed on its own, and neither
		// notifies observers itself.
		setWidth(inWidth);
		setHeight(inHeight);
	}

	/**
	 * Presentationの幅を設定する。<br>
	 * 
	 * @param inWidth 設定する幅。	 */
	public void
	setWidth(double inWidth) {
		// Comparing first means setting the same width leaves the changed flag untouched.
		if(width != inWidth) {
			setChanged();
			width = inWidth;
		}
	}

	/**
	 * Presentationの高さを設定する。<br>
	 * 
	 * @param inHeight 設定する高さ。	 */
	public void
	setHeight(double inHeight) {
		if(height != inHeight) {
			setChanged();
			height = inHeight;
		}
	}

	/**
	 * Presentationの本体位置の左端側X座標を返す。<br>
	 * 
	 * @return 本体位置の左端側X座標。
	 */
	public double
	getMinX() {
		// Uses getLocation, while getRect adds localMovement to location, so the two can differ
		// when localMovement is non-zero.
		return getLocation().x;
	}

	/**
	 * Presentationの本体位置の右端側X座標を返す。<br>
	 * 
	 * @return 本体位置の右端側X座標。
	 */
	public double
	getMaxX() {
		// Goes through getWidth so that an overriding subclass changes the extent; location x 100
		// with width 40 gives 140.
		return getMinX() + getWidth();
	}

	/**
	 * Presentationの本体位置の上端Y座標を返す。<br>
	 * 
	 * @return 本体位置の上端Y座標。
	 */
	public double
	getMinY() {
		return getLocation().y;
	}

	/**
	 * Presentationの本体位置の下端Y座標を返す。<br>
	 * 
	 * @return 本体位置の下端Y座標。
	 */
	public double
	getMaxY() {
		return getMinY() + getHeight();
	}

	/**
	 * Presentationの横幅を返す。<br>
	 * 
	 * @return Presentationの横幅。
	 */
	public double
	getWidth() {
		return width;
	}

	/**
	 * Presentationの高さを返す。<br>
	 * 
	 * @return Presentationの高さ。
	 */
	public double
	getHeight() {
		return height;
	}

	/**
	 * Presentationのサイズ最小横幅を算出して返す。<br>
	 * 
	 * @return Presentationのサイズ最小横幅。
	 */
	public double
	getMinWidth() {
		return 10;
	}

	/**
	 * Presentationのサイズ最小高さを算出して返す。<br>
	 * 
	 * @return Presentationのサイズ最小高さ。
	 */
	public double
	getMinHeight() {
		return 10;
	}

	/**
	 * Presentationのイメージを表す四角図形を返す。<br>
	 * 
	 * @return Presentationのイメージを表す四角図形。
	 */
	public Rectangle2d
	getRect() {
		// Includes the localMovement offset; location (50,20) with movement (5,0) and size 40×30
		// gives a rectangle at (55,20).
		return new Rectangle2d(location.x + localMovement.x,
				location.y + localMovement.y,
				width, height);
	}

	/**
	 * Presentationのバウンスを表す四角図形を返す。<br>
	 * 
	 * @return バウンスを表す四角図形。
	 */
	public Rectangle2d
	getBoundsRect() {
		return getRect();
	}

	public void update(Observable observable, Object arg) {
		super.update(observable,null);
	}


	//	 //////////////////////////////////////////////////////////////
	// Undoable
	// //////////////////////////////////////////////////////////////

	public void storeState(Hashtable h) {
		// Sizes are boxed as Double to match the casts in restoreState; the color is stored only
		// when present.
		h.put("width", new Double(width));
		h.put("height", new Double(height));
		if(baseColor != null){
			h.put("baseColor", baseColor);
		}
		super.storeState(h);
	}

	public void restoreState(Hashtable h) {
		// Marked changed unconditionally because any field may be replaced; a missing key leaves
		// the current value in place.
		setChanged();

		Double d = null;
		d=(Double)h.get("width");
		if(d!=null) width = d.doubleValue();
		d=(Double)h.get("height");
		if(d!=null) height = d.doubleValue();
		Object o = h.get("baseColor");
		if(o != null){
			baseColor = (java.awt.Color)o;
		}
		super.restoreState(h);
	}

	public Object clone() {

		RectPresentation clonedModel = (RectPresentation)super.clone();

		return clonedModel;
	}

	/**
	 * 指定X座標の左端からの位置を横幅に対する比率で返す。
	 */
	public double getRatioX(double disX){
		// Fraction of the width measured from the left edge: x 100, width 40 and disX 110 give
		// 0.25; a zero width yields Infinity or NaN under double division.
		return (disX-getLocation().x)/getWidth();
	}

	/**
	 * 指定Y座標の上端からの位置を高さに対する比率で返す。
	 */
	public double getRatioY(double disY){
		return (disY-getLocation().y)/getHeight();
	}

	/**
	 * Presentationの基本背景色を設定する。<br>
	 *
	 * @param newColor 基本背景色。
	 */
	public void setBodyColor(java.awt.Color newColor) {

		// Null is ignored, which keeps getBodyColor non-null.
		if(newColor == null) return;
		setChanged();
		baseColor = newColor;
	}

	/**
	 * Presentationの基本背景色を返す。<br>
	 * 
	 * @return Presentationの基本背景色。
	 */
	public Color getBodyColor() {
		return baseColor;
	}
	
	public double getCenterX() {
		// Center from location and size: x 100 with width 40 gives 120.
		return getLocation().x + getWidth() / 2;
	}
	
	public double getCenterY() {
		return getLocation().y + getHeight() / 2;
	}

	/**
	 * 本クラスのデシリアライズを行う。<p>
	 * 背景色が無ければ白を設定する。
	 */
	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
		s.defaultReadObject();
		// Field initializers do not run during deserialization, so a stream with no color leaves
		// this null until white is filled in here.
		if(baseColor == null) {
			baseColor = new Color(255,255,255);
		}
	}
	
	public void setBodyColorWithDefault() {
		// The fill color BoundsHelper gives for this presentation is applied only when non-null;
		// otherwise the current color stays.
		Color color = getDefaultBodyColor();
		if (color != null) {
			setBodyColor(color);
		}
	}
	
	private Color getDefaultBodyColor() {
		return BoundsHelper.getFillColor(this);
	}

}
