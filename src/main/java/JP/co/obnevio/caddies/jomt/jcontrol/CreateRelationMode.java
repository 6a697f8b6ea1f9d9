/*
 * Drives the mouse interaction for drawing a relation line between two presentations on a diagram,
 * while subclasses supply createRelation to build the actual element. A left-button release over a
 * presentation starts the line. Releases over empty canvas add bend points, and a release over
 * another presentation ends it, calls createRelation and then reset. Shared state is the points
 * list (start, bends and end, in that order), lastPoint for the rubber-band preview, and
 * endPresentations for the two ends. Right-click or Escape cancels through reset, and the
 * applyPoints, applySourceEnd and applyTargetEnd helpers let createRelation copy this state onto
 * the new presentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.FigureBase;
import unnamed.PolylineFigure;

/**
 * 関係を生成するための抽象モードクラスです。
 */
public abstract class CreateRelationMode extends DiagramMode {

	/** 関係線の中継点のリスト。 */
	public List points = new ArrayList();

	/** 関係の始点。 */
	protected Pnt2d startPoint = null;

	/** 最新の中継点。二つ以上の線分を生成中でプレビューするときに、<br>
	 *  次の線分の始点となる。 */
	protected Pnt2d lastPoint = null;

	/** 始点と終点、要素数2の配列 */
	protected JomtPresentation[] endPresentations = new JomtPresentation[2];

	/**
	 * プレビュー線。 新しい線分をプレビューするときに使う。 
	 */
	protected PolylineFigure previewLine;

	/**
	 * クリックを処理するメソッド
	 * 
	 * @param event イベント
	 */
	public void mouseClicked(MouseEvent event) {
		event.consume();
	}

	/**
	 * ボタンが離されたときの処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void mouseReleased(MouseEvent event) {
		// The screen position is converted to model coordinates through selection; every point
		// stored in points is in model space, and so are the values the apply helpers work with.
		double x = selection.screenToModelX(event.getX());
		double y = selection.screenToModelY(event.getY());
		Pnt2d pnt2d = new Pnt2d(x, y);

		diagramPane.updateAll();
		// The hit test runs before finishEditing and is narrowed by getSearchFilter, so subclasses
		// decide which figures may serve as line ends.
		List presentations = findPresentationsAt(event, getSearchFilter());
		finishEditing(event, true);

		// First phase: with no start point yet, this release can only begin a line, and only with
		// the left button over some presentation.
		if (startPoint == null) { // 開始点が始まっていない場合。
			if (!SwingUtilities.isLeftMouseButton(event)) {
				return; // 左ボタンでない場合は何もしない。
			}
			if (presentations == null || presentations.isEmpty()) {
				return; // 何かの描画の上にないと開始できない。
			}

			endPresentations[0] = DiagramMode.getFirstPresentation(presentations);

			// In center mode the start is snapped to the hit presentation instead of the cursor:
			// the middle of a label's box, the middle point of an existing relation, or the
			// location of any other presentation. Example: a label at (10, 20) sized 40 x 10
			// starts at (30, 25).
			if (isCenterMode()) {
				Pnt2d location = endPresentations[0].getLocation();
				if (endPresentations[0] instanceof LabelPresentation) {
					double width = ((LabelPresentation) endPresentations[0]).getWidth();
					double height = ((LabelPresentation) endPresentations[0]).getHeight();
					startPoint = new Pnt2d(location.x + (width / 2), location.y + (height / 2));
				} else if (endPresentations[0] instanceof BinaryRelationPresentation) {
					startPoint = ((BinaryRelationPresentation) endPresentations[0]).getMiddlePnt();
				} else {
					startPoint = new Pnt2d(location);
				}
				lastPoint = startPoint; // for preview line
			} else {
				startPoint = pnt2d; // 開始点を設定。
				lastPoint = startPoint; // for preview line
			}
			// Index 0 of points is always the start point; applyPoints and applySourceEnd rely on
			// that position.
			points.add(startPoint); // リストの最初の要素。
			event.consume();
			return;
		}

		if (startPoint == null) return;

		// A right release while a line is in progress discards everything drawn so far.
		if (SwingUtilities.isRightMouseButton(event)) {
			// 右クリックでキャンセル。
			cancel();
			return;
		}

		// A release over a presentation ends the line: the cursor point becomes the last entry and
		// the hit presentation the target end, both read by createRelation.
		if (presentations != null && !presentations.isEmpty()) {

			// 終点を追加。
			points.add(pnt2d);
			endPresentations[1] = DiagramMode.getFirstPresentation(presentations);

			// 関係線を作成。
			createRelation(event);
			// reset has to come after createRelation, because it clears the points and
			// endPresentations that the subclass reads.
			reset();

		} else {
			// Over empty canvas a bend point is recorded if the subclass allows it, and the
			// confirmed segment from lastPoint to here is added as a fixed figure in the state
			// context.
			if (isPointAddable()) { // 続きの点を加える。
				points.add(pnt2d);

				// 確定した線分を表示する。
				Pnt2d[] drawPoints = {lastPoint, pnt2d};
				PolylineFigure polyline = new PolylineFigure(drawPoints);
				polyline.setDrawMode(2);
				stateContext.addFigure(polyline);
			}

			// lastPoint moves even when isPointAddable is false, so the next preview starts from
			// this cursor point whether or not it was recorded.
			lastPoint = pnt2d; // 次の線分のために、入力点を始点として保存。

			// 現在のプレビュー線を消して次にそなえる。
			if (previewLine != null) {
				// The old preview is removed so that the next mouseMoved draws a fresh one from
				// the new lastPoint.
				stateContext.removeFigure(previewLine);
				previewLine = null;
			}

			diagramPane.clearCanvas();
			diagramPane.updateAll();
			editor.repaintCanvas();
			diagramPane.repaint();
		}
		event.consume();
	}

	/**
	 * Shared by the right-click and Escape paths; it just delegates to reset.
	 */
	private void cancel() {
		reset();
	}

	/**
	 * クリアする
	 */
	protected void reset() {
		// Returns the mode to idle: with startPoint null the next release begins a new line, and
		// clearFigures drops the preview together with every confirmed segment.
		points.clear();
		startPoint = null;
		lastPoint = null;
		stateContext.clearFigures();
		previewLine = null;
		
		for (int i = 0; i < endPresentations.length; i++) {
			endPresentations[i] = null;
		}
		
		diagramPane.updateAll();
		editor.repaintCanvas();
		diagramPane.repaint();
	}

	/**
	 * 関係線の作成。<br>
	 * 各クラスでオーバライドする。
	 * @param event イベント
	 */
	public abstract void createRelation(MouseEvent event);


	/**
	 * マウスムーブ時の処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void mouseMoved(MouseEvent event) {
		// Without lastPoint no line is in progress, so there is nothing to preview.
		if (lastPoint == null) {
			event.consume(); // 入力点がないのでプレビューしない。
			return;
		}

		// draw preview line.
		if (previewLine != null) {
			// At most one preview figure exists at a time; each move replaces the previous one.
			stateContext.removeFigure(previewLine);
		}
		// getPreviewPoints is the hook for a different preview shape; by default it is the segment
		// from lastPoint to the cursor.
		Pnt2d[] points = getPreviewPoints(event);
		previewLine = new PolylineFigure(points);
		previewLine.setDrawMode(4);
		previewLine.setDecoration(0);
		stateContext.addFigure(previewLine);

		editor.repaintCanvas();
		diagramPane.paintOverlay();

		event.consume();
	}

	/**
	 * プレビュー用の中継点を返す。
	 * @param event イベント
	 * @return 中継点の配列
	 */
	protected Pnt2d[] getPreviewPoints(MouseEvent event) {
		double x = selection.screenToModelX(event.getX());
		double y = selection.screenToModelY(event.getY());
		Pnt2d pnt2d = new Pnt2d(x, y);
		return new Pnt2d[] {lastPoint, pnt2d};
	}

	/**
	 * マウスが押されたときの処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void mousePressed(MouseEvent event) {
		// Right presses are left unconsumed; the cancel itself happens on release.
		if (SwingUtilities.isRightMouseButton(event)) return;
		event.consume();
	}

	/**
	 * マウスが領域に入ったときの処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void mouseEntered(MouseEvent event) {
		event.consume();
	}

	/**
	 * マウスが領域からでたときの処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void mouseExited(MouseEvent event) {
		event.consume();
	}
	/**
	 * マウスをドラックされたときの処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void mouseDragged(MouseEvent event) {
		// A left-button drag updates the preview exactly as a plain move does.
		if (SwingUtilities.isRightMouseButton(event)) return;

		mouseMoved(event);
	}

	/**
	 * 何かキーを打たれたときの処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void keyTyped(KeyEvent event) {
		// do nothing.
	}

	/**
	 * キーが押されたときの処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void keyPressed(KeyEvent event) {
		// do nothing.
	}

	/**
	 * キーが離されたときの処理をするメソッド
	 * 
	 * @param event イベント
	 */
	public void keyReleased(KeyEvent event) {
		// Escape cancels the line at any phase, including before a start point exists.
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancel();
		}
	}

	// =======================================================================================================

	/**
	 * 関係線の両端でプレゼンテーションを検索する場合、その絞り込みを行う。<br>
	 * 更に制約をかけたい場合は、各クラスでオーバライドする。<br>
	 * @return  一つのビット列
	 */
	protected BitSet getSearchFilter() {
		// The default filter admits editable figures only; subclasses override this to restrict
		// the ends further.
		return FigureBase.editableBits;
	}

	/**
	 * 関係線のポイントを取得する。
	 * @return 関係線のポイントのリスト
	 */
	public List getPoints() {
		// Returns the live list rather than a copy, so callers share the mode's state.
		return this.points;
	}

	/**
	 * 関係線をプレゼンテーションに適用する。<br>
	 * 始点と終点は除く。<br>
	 * @param presen プレゼンテーション
	 */
	protected void applyPoints(BinaryRelationPresentation presen) {
		// Only the intermediate bend points are copied, skipping the first (start) and last (end)
		// entries. Example: five points give a three-element path holding entries 1 to 3.
		List points = getPoints();
		Pnt2d[] pathPoints = new Pnt2d[points.size() - 2];
		for (int i = 1; i < points.size() - 1; i++) {
			pathPoints[i - 1] = (Pnt2d) points.get(i);
		}
		presen.setPoints(pathPoints); // Set points.

		// 中継点がなく、始点と終点が同じプレゼンテーションなら直角制約を付ける。
		if (pathPoints.length == 0 && endPresentations[0] == endPresentations[1]) {
			// With no bends and both ends on the same presentation the line is a self-relation, so
			// a right-angle constraint is set.
			presen.setRightAngleConstraint(true);
		}
	}

	/**
	 * モードプロパティの図形端のセット位置が中心かどうかを判定する。
	 * @return モードプロパティの図形端のセット位置が中心かどうか
	 */
	protected boolean isCenterMode() {
		// Reads the view option that chooses between snapping ends to the center and keeping the
		// clicked point.
		return editor.getDiagramView().getViewInfo().isSetCenterPntMode();
	}

	/**
	 * プレゼンテーションのソース端にモードプロパティに応じた位置を設定する。<br>
	 * @param presen プレゼンテーション
	 * @param rect 始点側の長方形プレゼンテーション
	 */
	protected void applySourceEnd(BinaryRelationPresentation presen, RectPresentation rect) {
		// The source end is stored as a ratio of the rectangle's size, so 0.5, 0.5 is its center.
		if (isCenterMode()) {
			presen.setSourceEnd(0.5, 0.5); // Set center point.
		} else {
			// Set real point.
			Pnt2d pnt = (Pnt2d) getPoints().get(0); // 最初の点。（始点）
			double width = rect.getWidth();
			double height = rect.getHeight();

			Pnt2d loc = endPresentations[0].getLocation();
			// The start point's offset from the source presentation's location is divided by the
			// rect's size. Example: start (130, 60), location (100, 50) and size 60 x 20 give
			// (0.5, 0.5).
			presen.setSourceEnd((pnt.x - loc.x) / width, (pnt.y - loc.y) / height);
		}
	}

	/**
	 * プレゼンテーションのターゲット端にモードプロパティに応じた位置を設定する。<br>
	 * @param presen プレゼンテーション
	 * @param rect 終点側の長方形プレゼンテーション
	 */
	protected void applyTargetEnd(BinaryRelationPresentation presen, RectPresentation rect) {
		if (isCenterMode()) {
			presen.setTargetEnd(0.5, 0.5); // Set center point.
		} else {
			// Set real point.
			List points = getPoints();
			Pnt2d pnt = (Pnt2d) points.get(points.size() - 1); // 最後の点。（終点）
			double width = rect.getWidth();
			double height = rect.getHeight();

			Pnt2d loc = endPresentations[1].getLocation();
			// Same ratio for the target end, using the last point and the location of
			// endPresentations[1]; a point at the far corner gives (1.0, 1.0).
			presen.setTargetEnd((pnt.x - loc.x) / width, (pnt.y - loc.y) / height);
		}
	}

	/**
	 * Hook that subclasses can override to return false and stop bend points from being recorded.
	 */
	protected boolean isPointAddable() {
		return true;
	}

}
