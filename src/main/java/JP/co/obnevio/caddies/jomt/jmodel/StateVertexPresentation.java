/*
 * Base presentation for state-machine and activity vertices that ties its layout to enclosing
 * figures. Size changes propagate outward: setSize resizes the owning swimlane, and resize also
 * resizes the containing composite state's presentation. The getMaxResize methods bound how far an
 * edge may be dragged, using the container composite state with a 10-unit margin or, on activity
 * diagrams, the swimlane, and default to Double.MAX_VALUE. The getMinResize methods keep a
 * composite state large enough for its inner block and never below the default size. Container and
 * swimlane presentations are taken as the first entry of their model's presentation list.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Observable;

import unnamed.ActivityDiagram;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.ModelElement2;
import unnamed.RectFigure;
import unnamed.SwimlaneUtils;
import unnamed.Vertex;

/**
 * 状態頂点のPresentationの上位クラス<BR>
 */
public abstract class StateVertexPresentation extends LabelPresentation {

	//	 //////////////////////////////////////////////////////////////
	// 定数定義
	// //////////////////////////////////////////////////////////////
	public static final long serialVersionUID = 4721914834621860821L;

	//	 //////////////////////////////////////////////////////////////
	// メソッド定義
	// //////////////////////////////////////////////////////////////
	/**
	 * Modelを返す。<BR>
	 * @return 状態頂点のModel
	 */
	public Vertex getStateVertex() {
		return (Vertex) getModel();
	}

	/**
	 * Modelが適正であるかを確認する。<br>
	 * 
	 * @param newModel 確認するModelデータ。
	 * @return modelが適正であればtrue、それ以外はfalse。
	 */
	protected boolean isValidModel(ModelElement2 newModel) {
		if ((!(newModel instanceof Vertex)) || !super.isValidModel(newModel)) {
			return false;
		}
		return true;
	}

	/**
	 * ラベルとして名前を返す。
	 */
	public String getLabel() {
		return getName();
	}

	public void update(Observable observable, Object arg) {
		// Invalid presentations ignore notifications entirely; otherwise the argument is dropped,
		// and notifyObservers reaches observers only if setChanged was called along the way.
		if (isValid()) {
			super.update(observable, null);
			notifyObservers(null);
		}
	}

	/**
	 * Presentationのサイズを設定し、所属するスイムレーンをリサイズする
	 * <br>
	 *
	 * @param w 変更後のPresentationの横幅。
	 * @param h 変更後のPresentationの高さ。
	 */

	public void setSize(double w, double h) {
		// The swimlane is resized after super.setSize, so it sees the new size.
		super.setSize(w, h);
		resizeSwimlane();
	}

	/**
	 * コンテナを含め所属するスイムレーンをリサイズする
	 * <br>
	 */

	public void resize() {
		// The container is resized first, then the swimlane.
		super.resize();
		resizeContainer();
		resizeSwimlane();
	}

	/**
	 * このPresentationが所属するActivityのスイムレーンをリサイズする
	 * <br>
	 */

	public void resizeSwimlane() {
		Diagram diagram = this.getDiagram();
		// Only activity diagrams are searched for a partition; for other diagrams this returns
		// immediately.
		if (!(diagram instanceof ActivityDiagram)) {
			return;
		}
		unnamed.Partition partition = unnamed.SwimlaneUtils.findPartition(
				(ActivityDiagram) diagram, getModel());

		if (partition != null) {
			// Precondition: a found partition has a SwimlanePresentation as its first
			// presentation.
			SwimlanePresentation swPre = (SwimlanePresentation) partition.getPresentations().get(0);
			swPre.resize();
		}
	}

	/**
	 * このPresentationの所属するCompoPreをリサイズする。
	 */

	public void resizeContainer() {
		CompositeStatePresentation cp = getContainerPresentation();
		if (cp != null) {
			cp.resize();
		}
	}

	/**
	 * Presentationのサイズの変更を行う際のX軸方向にとりえる最大数値を返す<br>
	 * このPresentationが複合ステートの中にある場合は複合ステートの
	 * 縦線を超えないようにするために基本の横幅からその長さを引いたものが
	 * 上限となる。
	 * それ以外の場合はそのスイムレーンの右端が上限となり、存在しない場合は
	 * Double.MAX_VALUEが返される
	 * <br>
	 *
	 * @return 設定可能な横幅の最大値。
	 */

	public double getMaxResizeRightWidth() {
		double maxWidth = Double.MAX_VALUE;
		CompositeStatePresentation pre = getContainerPresentation();
		Diagram diagram = this.getDiagram();
		if (pre != null) { //複合ステートでのリサイズ
			double compoX = pre.getLocation().getX() + pre.getWidth(); //複合ステートの縦線のX座標
			// Container at x 0 with width 200 and this at x 50 give a limit of 200 - 50 - 10 =
			// 140.
			maxWidth = compoX - this.getLocation().getX() - 10;
		} else if ((diagram instanceof ActivityDiagram)
				& !(this instanceof ObjectFlowStatePresentation)) { //スイムレーンでのリサイズ
			// ObjectFlowStatePresentation is exempt from the swimlane bound; when no partition is
			// found, the limit stays Double.MAX_VALUE.
			unnamed.Partition partition = unnamed.SwimlaneUtils.findPartition(
					(ActivityDiagram) diagram, this.model);
			if (partition != null) {
				SwimlanePresentation swPre = (SwimlanePresentation) partition.getPresentations().get(0);
				// Distance from this left edge to the swimlane's right edge, with no margin: a
				// lane at x 100 with width 300 and this at x 150 give 250.
				maxWidth = swPre.getLocation().x + swPre.getWidth()
						- getLocation().getX();
			}
		}
		return maxWidth;
	}

	/**
	 * Presentationのサイズの変更を行う際のY軸方向にとりえる最大数値を返す<br>
	 * このPresentationが複合ステートの中にある場合は複合ステートの
	 * 横線を超えないようにするために基本の縦幅からその長さを引いたものが
	 * 上限となる。
	 * それ以外の場合はDouble.MAX_VALUEが返される
	 * <br>
	 *
	 * @return 設定可能な高さの最大値。
	 */

	public double getMaxResizeDownHeight() {
		double maxHeight = Double.MAX_VALUE;
		CompositeStatePresentation pre = getContainerPresentation();
		if (pre != null) { //複合ステートでのリサイズ
			double compoY = pre.getLocation().getY() + pre.getHeight(); //複合ステートの横線のY座標
			// Container at y 0 with height 150 and this at y 40 give 150 - 40 - 10 = 100.
			maxHeight = compoY - this.getLocation().getY() - 10;
		}
		return maxHeight;
	}

	/**
	 * Presentationのサイズの変更を行う際のX軸方向の左辺にとりえる最大数値を返す<br>
	 * このPresentationが複合ステートの中にある場合は複合ステートの
	 * 縦線を超えないようにするために右辺の長さからその長さを引いたものが
	 * 上限となる。
	 * それ以外の場合はそのスイムレーンの左端が上限となり、存在しない場合は
	 * Double.MAX_VALUEが返される
	 * <br>
	 *
	 * @return 設定可能な横幅の最大値。
	 */

	public double getMaxResizeLeftWidth() {
		Diagram diagram = this.getDiagram();
		double maxWidth = Double.MAX_VALUE;
		CompositeStatePresentation pre = getContainerPresentation();
		if (pre != null) { //複合ステートでのリサイズ
			double compoX = pre.getLocation().getX(); //複合ステートの縦線のX座標
			// This right edge minus the container's left edge minus 10: this at x 50 with width 60
			// and a container at x 20 give 110 - 20 - 10 = 80.
			maxWidth = getLocation().getX() + getWidth() - compoX - 10;
		} else if ((diagram instanceof ActivityDiagram)
				& !(this instanceof ObjectFlowStatePresentation)) {
			unnamed.Partition partition = unnamed.SwimlaneUtils.findPartition(
					(ActivityDiagram) diagram, this.model);
			if (partition != null) {
				SwimlanePresentation swPre = (SwimlanePresentation) partition.getPresentations().get(0);
				// This right edge minus the swimlane's left edge, with no margin.
				maxWidth = getLocation().getX() + getWidth()
						- swPre.getLocation().x;
			}
		}
		return maxWidth;
	}

	/**
	 * Presentationのサイズの変更を行う際のY軸方向の上辺にとりえる最大数値を返す<br>
	 * このPresentationが複合ステートの中にある場合は複合ステートの
	 * 横線を超えないようにするために下辺の位置からその位置を引いたものが
	 * 上限となる。
	 * それ以外の場合はDouble.MAX_VALUEが返される
	 * <br>
	 *
	 * @return 設定可能な高さの最大値。
	 */

	public double getMaxResizeUpHeight() {
		double maxHeight = Double.MAX_VALUE;
		CompositeStatePresentation pre = getContainerPresentation();
		if (pre != null) { //複合ステートでのリサイズ
			double compoY = pre.getLocation().getY(); //複合ステートの横線のy座標
			// This bottom edge minus the container's top minus 10: y 40 with height 60 and a
			// container at y 0 give 90.
			maxHeight = getLocation().getY() + getHeight() - compoY - 10;
		}
		return maxHeight;
	}

	/**
	 * データを格納しているCompositeStatePresentationを返す。<br>
	 *
	 * @return CompositeStatePresentation.
	 */

	private CompositeStatePresentation getContainerPresentation() {
		CompositeStatePresentation pre = null;
		// Returns null when the vertex has no container or the container has no presentation, and
		// callers then apply no container bound.
		CompositeState compo = ((Vertex) getModel()).getContainer();
		if (compo != null) {
			java.util.List pres = compo.getPresentations();
			if (!(pres.isEmpty())) {
				pre = (CompositeStatePresentation) pres.get(0);
			}
		}
		return pre;
	}

	/**
	 * Presentationのサイズの変更を行う際のX軸方向の左辺にとりえる最小数値を返す<br>
	 * このPresentationが子を持つ複合ステートの場合は、右端から内部要素の
	 * 左端までの長さとデフォルト横幅の大きい方が下限となる。
	 * それ以外の場合はデフォルト横幅
	 * <br>
	 *
	 * @return 設定可能な横幅の最小値。
	 */
	public double getMinResizeLeftWidth() {
		double minX = 0;
		Vertex vrtx = getStateVertex();
		// Only a composite state with subvertexes is bounded by its inner block; an empty
		// composite or any other vertex uses the default width.
		if (this instanceof CompositeStatePresentation) {
			if (!(((CompositeState) vrtx).getSubvertexes().isEmpty())) {
				CompositeStatePresentation vPre = (CompositeStatePresentation) this;
				RectFigure rect = vPre.getInternalBodyBlockRect();
				// Distance from the right edge to the inner block's left: x 0, width 200 and block
				// x 30 give 170, then the larger of that and the default width is taken.
				minX = vPre.getLocation().x + vPre.getWidth() - rect.getX();
				minX = Math.max(getDefaultWidth(), minX);
			} else {
				minX = getDefaultWidth();
			}
		} else {
			minX = getDefaultWidth();
		}
		return minX;
	}

	/**
	 * Presentationのサイズの変更を行う際のY軸方向の上辺にとりえる最小数値を返す<br>
	 * このPresentationが子を持つ複合ステートの場合は、下端から内部要素の
	 * 上端までの長さとデフォルト高さの大きい方が下限となる。
	 * それ以外の場合はデフォルト高さ
	 * <br>
	 *
	 * @return 設定可能な高さの最小値。
	 */
	public double getMinResizeUpHeight() {
		double minY = 0;
		Vertex vrtx = getStateVertex();
		if (this instanceof CompositeStatePresentation) {
			if (!(((CompositeState) vrtx).getSubvertexes().isEmpty())) {
				CompositeStatePresentation vPre = (CompositeStatePresentation) this;
				RectFigure rect = vPre.getInternalBodyBlockRect();
				// Bottom edge to inner block top: y 10, height 120 and block y 40 give 90.
				minY = vPre.getLocation().y + vPre.getHeight() - rect.getY();
				minY = Math.max(getDefaultHeight(), minY);
			} else {
				minY = getDefaultHeight();
			}
		} else {
			minY = getDefaultHeight();
		}
		return minY;
	}

	/**
	 * Presentationのサイズの変更を行う際のX軸方向の右辺にとりえる最小数値を返す<br>
	 * このPresentationが子を持つ複合ステートの場合は、左端から内部要素の
	 * 右端までの長さとデフォルト横幅の大きい方が下限となる。
	 * それ以外の場合はデフォルト横幅
	 * <br>
	 *
	 * @return 設定可能な横幅の最小値。
	 */
	public double getMinResizeRightWidth() {
		double minX = 0;
		Vertex vrtx = getStateVertex();
		if (this instanceof CompositeStatePresentation) {
			if (!(((CompositeState) vrtx).getSubvertexes().isEmpty())) {
				CompositeStatePresentation vPre = (CompositeStatePresentation) this;
				RectFigure rect = vPre.getInternalBodyBlockRect();
				// Left edge to the inner block's right: block x 30 with width 100 and location x 0
				// give 130.
				minX = rect.getX() + rect.getWidth() - vPre.getLocation().x;
				minX = Math.max(getDefaultWidth(), minX);
			} else {
				minX = getDefaultWidth();
			}
		} else {
			minX = getDefaultWidth();
		}
		return minX;
	}

	/**
	 * Presentationのサイズの変更を行う際のY軸方向の下辺にとりえる最小数値を返す<br>
	 * このPresentationが子を持つ複合ステートの場合は、上端から内部要素の
	 * 下端までの長さとデフォルト高さの大きい方が下限となる。
	 * それ以外の場合はデフォルト高さ
	 * <br>
	 *
	 * @return 設定可能な高さの最小値。
	 */
	public double getMinResizeDownHeight() {
		double minY = 0;
		Vertex vrtx = getStateVertex();
		if (this instanceof CompositeStatePresentation) {
			if (!(((CompositeState) vrtx).getSubvertexes().isEmpty())) {
				CompositeStatePresentation vPre = (CompositeStatePresentation) this;
				RectFigure rect = vPre.getInternalBodyBlockRect();
				// Top edge to the inner block's bottom: block y 40 with height 50 and location y
				// 10 give 80.
				minY = rect.getY() + rect.getHeight() - vPre.getLocation().y;
				minY = Math.max(getDefaultHeight(), minY);
			} else {
				minY = getDefaultHeight();
			}
		} else {
			minY = getDefaultHeight();
		}
		return minY;
	}
}
