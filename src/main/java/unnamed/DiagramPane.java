/*
 * Shows a diagram scaled and centred inside a DiagramCanvas. The diagram sits inside a hidden,
 * disabled figure group whose decorator is the Camera. setDiagram registers this pane as the
 * diagram's change listener. Every change event or canvas resize runs updateView, which first
 * recomputes the camera origin and scale and then clears the canvas, paints the figures, draws the
 * selection overlay and repaints. The creation tool group is built lazily and uses the same
 * camera.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

public class DiagramPane extends JPanel implements PresentationChangeListener {
	private DiagramCanvas canvas;
	private FigureGroup toolController;
	private FigureGroup creationTool;
	private Camera viewport;
	private PresentationManager diagram;

	protected Color[] colors = FigureBase.PALETTE;

	public DiagramPane() {
		setLayout(new BorderLayout());
		canvas = new DiagramCanvas();
		canvas.setAddEnabled(false);
		// resizeListener is a field initializer, so it is already assigned when this constructor
		// body runs.
		canvas.addComponentListener(resizeListener);
		canvas.setColors(colors);

		viewport = new Camera();

		toolController = new FigureGroup();
		toolController.setDecorator(viewport);
		toolController.setVisible(false);
		toolController.setEnabled(false);
		canvas.addFigure(toolController);

		add("Center", canvas);
	}
	/**
	 * 	ダイヤグラムをセットする
	 * @params d 新しいダイヤグラム
	 */
	public void setDiagram(DiagramEditor d) {
		detachDiagram();
		if (d != null) {
			diagram = d.getDiagramView().getDiagram();
			diagram.addChangeListener(this);
			toolController.addFigure(diagram);
			updateView();
		}
	}

	public void detachDiagram() {
		if (diagram != null) {
			diagram.removeChangeListener(this);
			toolController.removeFigure(diagram);
		}
	}

	/**
	 * 必要に応じてクリエーションツールを生成して返す
	 * @return FigureGroup
	 */
	public FigureGroup getCreationTool() {
		if (creationTool == null) {
			creationTool = new FigureGroup();
			creationTool.addFigure(new DiagramElement());
			// Takes the camera from toolController, so figures in the creation tool are scaled and
			// offset the same way as the diagram.
			creationTool.setDecorator(toolController.getDecorator());
			canvas.addFigure(creationTool);
		}
		return creationTool;
	}

	/**
	 * クリエーションツールをデタッチする
	 */
	public void clearCreationTool() {
		canvas.removeFigure(creationTool);
		creationTool = null;
	}

	public DiagramCanvas getDiagramPane() {
		return canvas;
	}

	public Camera getViewport() {
		return viewport;
	}

	public void onEvent(PresentationChangeEvent ev) {
		updateView();
	}

	/**
	 * 表示内容の更新を行う。
	 */
	public void updateView() {
		adjustViewport();
		canvas.clearCanvas();
		canvas.paintFigures();
		canvas.drawSelectionOverlay();
		canvas.repaint();
	}

	/**
	 * ダイアグラムのサイズに応じたビューポートの大きさをセットする
	 */
	public void adjustViewport() {
		if (diagram == null || !diagram.hasGroupFigure())
			return;
		double dw = diagram.getWidth();
		double cw = canvas.getWidth();
		double dh = diagram.getHeight();
		double ch = canvas.getHeight();
		// The smaller ratio makes the whole diagram fit, and the offsets centre the leftover
		// space, measured in diagram units. Example: a 400x300 canvas and a 200x100 diagram at
		// (10,20) give scale 2, vx 0 and vy 25, so the origin is (10,-5).
		double sc = computeScale(cw, ch, dw, dh);
		double vx = (cw - dw * sc) / 2 / sc;
		double vy = (ch - dh * sc) / 2 / sc;
		viewport.setOrigin(diagram.getX() - vx, diagram.getY() - vy);
		viewport.setScale(sc);
	}

	private double computeScale(double cw, double ch, double dw, double dh) {
		return Math.min(cw / dw, ch / dh);
	}

	/**
	 * Canvasがサイズ変更された場合の処理。
	 * リスナを使って間接的にupdateを呼び出す。
	 */
	private ComponentAdapter resizeListener = new ComponentAdapter() {
		public void componentResized(ComponentEvent evt) {
			updateView();
		}
	};

}
