/*
 * Sizes and lays out a use case drawn as an oval, which can list extension points and a
 * stereotype, with the option of placing the name outside the oval. The withinOvalName flag
 * selects the layout. Inside, the default width and height grow with the name, the stereotype and
 * the number of extension points. Outside, the size stays at its minimum and getBoundsRect adds a
 * strip for the name below. The flag is persisted through storeState and restoreState, and setting
 * it triggers resize when auto-resize is on.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.ExtensibleElement;
import unnamed.ExtensibleElement2;
import unnamed.ModelElement2;
import unnamed.UIUtil;
import unnamed.ExtensionPoint;

/**
 * 
 * Use Case Presentation class クラス分析　ユースケース図　ユースケース
 * 
 */

public class UseCasePresentation extends ClassifierPresentation {

	/**
	 * UseCasePresentation.java
	 */
	public static final long serialVersionUID = 5485714905344378580L;

	/**
	 * 拡張ポイントの描画位置の横方向空き.
	 */
	public static final double extensionPointXOffset = 20;

	/**
	 * 拡張ポイントをつなげるオンマウス時の直線の描画位置（横）.
	 */
	public static final double extensionPointLineXOffset = 8;

	/**
	 * 拡張ポイントをつなげるオンマウス時の直線の描画位置（縦）.
	 */
	public static final double extensionPointLineYOffset = 2;

	/**
	 * 拡張ポイントの文字ラベル表示位置（横）.
	 */
	public static final double extensionPointLabelXOffset = 4;

	/**
	 * ユースケース名が楕円の中に表示されている場合は<code>true</code>
	 */
	private boolean withinOvalName = true;

	/**
	 * このメソッドは、モデルがnullでないことと、 ExtensibleElement2 派生型ある場合のみ<code>true</code>を返します。
	 * 
	 * @param model
	 *            バインダル
	 * @return このメソッドを含むクラスにバインドされたモデルが
	 *         ExtensibleElement2 派生型 である場合に<code>true</code>,
	 *         そうでない場合に<code>false</code>
	 */

	protected boolean isValidModel(ModelElement2 model) {
		// Null is rejected first, then only ExtensibleElement2 models pass; the extension-point
		// methods rely on this when they cast the model.
		if (model == null) {
			return false;
		}
		if (!(model instanceof ExtensibleElement2)) {
			return false;
		}
		if (!super.isValidModel(model)) {
			return false;
		}
		return true;
	}

	/**
	 * @return 拡張ポイントのリストを返す
	 */

	public List getExtensionPoints() {
		// Names come from ExtensionPoint.getName().getName(), in the model's list order.
		List list = new ArrayList();
		List extensionPoints = ((ExtensibleElement2) model).getExtensionPoints();
		for (int i = 0; i < extensionPoints.size(); ++i) {
			String name = ((ExtensionPoint) extensionPoints.get(i)).getName()
					.getName();
			list.add(name);
		}
		return list;
	}

	/**
	 * @return ラベル
	 */

	public String getLabel() {
		return getName();
	}

	/**
	 * @return 幅の最小値
	 */

	public double getMinWidth() {
		return 90d;
	}

	/**
	 * @return 高さの最小値
	 */

	public double getMinHeight() {
		return 40d;
	}

	/**
	 * @return デフォルトの幅
	 */

	public double getDefaultWidth() {
		if (withinOvalName) {
			if (getExtensionPointNum() == 0) {
				// No extension points: the wider of name and stereotype plus 30, but at least 90.
				// E.g. a name 100 wide gives 130.
				return Math.max(Math.max(getNameWidth() + 30d,
						getStereotypeWidth() + 30d), getMinWidth());
			} else {
				// With extension points there is no 90 minimum and each point adds 15. Widest text
				// 100 with two points gives 100 + 30 + 30 = 160.
				return Math.max(Math.max(getNameWidth(), getExtensionPointsWidth()),
						getStereotypeWidth()) + 30d + getExtensionPointNum() * 15d;
			}
		} else {
			return getMinWidth();
		}
	}

	/**
	 * @return ステレオタイプの名前の幅を取得します。
	 */
	public double getStereotypeWidth() {
		return UIUtil.stringWidth(getFont(), getStereotypeString());
	}

	/**
	 * @return デフォルトの高さ
	 */

	public double getDefaultHeight() {
		if (withinOvalName) {
			ExtensibleElement se = getStereotypeModel();
			// The stereotype row of 15 counts only when extension points are present.
			double sh = se == null ? 0d : 15d;

			if (getExtensionPointNum() == 0) {
				return getMinHeight();
			} else {
				// E.g. two points with a stereotype give (2 + 4) × 15 + 4 + 15 = 109.
				return (getExtensionPointNum() + 4d) * 15d + 4d + sh;
			}
		} else {
			return getMinHeight();
		}
	}

	/**
	 * @param o
	 *            オブザーバブルオブジェクト
	 * @param arg
	 *            追加データ
	 */

	public void update(Observable o, Object arg) {
		if (!isValid()) {
			return;
		}
		super.update(o, null);
		notifyObservers(arg);
	}

	/**
	 * ハッシュテーブルに情報を保存します。
	 * 
	 * @param props
	 *            設定する情報が保存されるハッシュテーブル
	 */

	public void storeState(Hashtable props) {
		// The boolean is autoboxed to Boolean, which restoreState casts back; when the key is
		// missing, the current flag is kept.
		props.put("withinOvalName", withinOvalName);
		super.storeState(props);
	}

	/**
	 * ハッシュテーブルから情報を復元します。
	 * 
	 * @param props
	 *            設定する情報が保存されたハッシュテーブル
	 */

	public void restoreState(Hashtable props) {
		setChanged();
		Object o = null;
		if ((o = props.get("withinOvalName")) != null) {
			withinOvalName = ((Boolean) o).booleanValue();
		}
		super.restoreState(props);
	}

	/**
	 * 自身のコピーを生成して返す。
	 *
	 * @return コピー
	 */
	public Object clone() {
		return super.clone();
	}

	/**
	 * 文字列表現を取得します。
	 * 
	 * @return 文字列表現
	 */
	public String toString() {
		return "[TYPE:UseCaseP," + super.toString() + "]";
	}

	public double getNameWidth() {
		
		// Zero for a missing model or name, so width sums still work for an unnamed use case.
		if(model == null) {
			return 0;
		}
		
		String name = model.getNameString();
		if(name == null) {
			return 0;
		}
		
		return UIUtil.stringWidth(getNameFont(), name);
	}
	
	public double getExtensionPointsWidth() {
		// Widest extension-point name, measured in the general font rather than the name font;
		// zero when there are none.
		List l = ((ExtensibleElement2) model).getExtensionPoints();
		double max = 0;
		String name = null;
		for (Object element : l) {
			ExtensionPoint ep = (ExtensionPoint) element;
			name = ep.getNameString();
			max = Math.max(max , UIUtil.stringWidth(getFont(), name));
		}
		return max;
	}
	
	public int getExtensionPointNum() {
		// An invalid presentation reports zero points, and through this hasExtensionPoint and the
		// sizing methods take their no-point branches.
		if (!isValid()) {
            return 0;
        }
		return ((ExtensibleElement2) getModel()).getExtensionPoints().size();
	}
	
	public boolean hasExtensionPoint() {
		if(getExtensionPointNum() ==0) return false;
		return true;
	}
	
	public boolean isWithinOvalName() {
		return withinOvalName;
	}

	public void setWithinOvalName(boolean withinOvalName) {
		// Only an actual change marks the presentation changed and, when doAutoResize is set,
		// resizes it to the layout the flag selects.
		if(this.withinOvalName != withinOvalName){
			setChanged();
			this.withinOvalName = withinOvalName;
			if (doAutoResize) {
				resize();
			}
		}
	}
	
	public Rectangle2d getBoundsRect() {
		Rectangle2d bRect = super.getBoundsRect();
		// Name outside the oval: the bounds grow to a strip as wide as the name, centred on the
		// oval, starting 3.75 below its bottom edge and 15 high.
		if(!withinOvalName){
			// 範囲幅をテキストに合わせる
			double width = getNameWidth();
			double x = getCenterX()-width/2;
			double y = getMaxY() + 3.75;
			double maxX = x + width;
			double maxY = y + 15;

			bRect.add(x,y);
			bRect.add(maxX, maxY);
		}
		return bRect;

	}
	public double getExtendPointsBodyHeight() {
		// 16 per extension point, plus one 16 line and 4 of padding: three points give 3 × 16 + 16
		// + 4 = 68; zero without points.
		double lineHeight = 16d;

		if (!hasExtensionPoint()) return 0;

		double height = getExtensionPointNum() * lineHeight + lineHeight + 4d;

		return height;
	}
	public double getNameHeight() {
		double lineHeight = 16d;
		// With auto-resize the name always counts as one 16-high line.
		if (getAutoResize()) {
			return lineHeight;
		}
		
		// Otherwise the text wraps at the width divided by √2. A width of 141.42 gives about 100
		// per line, so a name 250 wide needs 3 lines (48), while one exactly 200 wide needs 2
		// lines (32).
		double max =getWidth()/ Math.sqrt(2); 

		if ( getNameWidth()% max == 0) {			
			return (int) (getNameWidth() / max) * lineHeight;
		} else {
			return ((int) ( getNameWidth()/ max) + 1) * lineHeight;
		}
		
	}
	
	public double getStereotypeHeight() {
		double lineHeight = 16d;
		// Same wrapping rule as getNameHeight, applied to the stereotype text; in both modes the
		// result is zero when the model has no stereotype.
		if (getAutoResize()) {
			return hasStereotype()?lineHeight:0;
		}
		
		double max =getWidth()/ Math.sqrt(2);
		double stereoHeight = 0d;

		if ( getStereotypeWidth()% max == 0) {
			stereoHeight = (int) (getStereotypeWidth() / max) * lineHeight;
		} else {	
			stereoHeight = ((int) ( getStereotypeWidth()/ max) + 1) * lineHeight;
		}
		
		return hasStereotype()?stereoHeight:0;
	}
	
	public boolean hasStereotype() {
		if(model!=null && model.getStereotype()!=null){
			return true;
		}
		return false;
	}	
	
}
