/*
 * Panel with no layout manager that draws an ordered list of FigureGroup layers into an off-screen
 * image through one DrawingContext, and runs hit tests and selection across those layers.
 * paintFigures and drawFigures render into the buffer; paint copies the buffer to the screen and
 * then asks each group with the selectable flag to refresh. redrawOnScreen and paintOverlay point
 * the context at the screen Graphics for one pass and then restore it. Selection changes reach
 * Visitor listeners as before and after lists. A size change rebuilds and repaints the buffer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.JPanel;

public class DiagramCanvas extends JPanel implements ModelChangeListener {

	/**
	 * List order is drawing order; findFiguresAt with its flag set searches from the end.
	 */
	public List figures;
	protected DrawingContext graphics;
	public Image buffer;
	public List modelListeners;
	/**
	 * Fully transparent colour, returned by shadeColor when alpha clamps to zero.
	 */
	public static Color transparent;
	private boolean viewportEnabled;
	private boolean addEnabled;

	public boolean isAddEnabled() {
		return addEnabled;
	}

	public void setAddEnabled(boolean flag) {
		addEnabled = flag;
	}

	public DiagramCanvas() {
		// Null layout: any added child keeps whatever bounds it is given.
		super(null);
		figures = new ArrayList();
		modelListeners = new ArrayList();
		viewportEnabled = true;
		addEnabled = true;
		setBackground(Color.WHITE);
		// The context gets its drawing target later, in createBuffer.
		graphics = new DrawingContext(this);
	}

	public void addFigure(FigureGroup figuregroup) {
		figures.add(figuregroup);
	}

	public void removeFigure(FigureGroup figuregroup) {
		figures.remove(figuregroup);
	}

	public void addModelListener(Visitor visitor) {
		modelListeners.add(visitor);
	}

	public void removeModelListener(Visitor visitor) {
		modelListeners.remove(visitor);
	}

	public FigureGroup[] getFigureArray() {
		return (FigureGroup[])figures.toArray(new FigureGroup[figures.size()]);
	}

	/**
	 * Only copies what the buffer already holds; it does not render the figures into the buffer.
	 */
	public void paint(Graphics g) {
		if(buffer == null)
			createBuffer();
		g.drawImage(buffer, 0, 0, this);
		int i = figures.size();
		for(int j = 0; j < i; j++) {
			FigureGroup diagramtable = (FigureGroup)figures.get(j);
			if(diagramtable.selectable)
				diagramtable.refreshAll();
		}

	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paintFigures() {
		if(buffer == null)
			createBuffer();
		int i = figures.size();
		for(int j = 0; j < i; j++) {
			FigureGroup diagramtable = (FigureGroup)figures.get(j);
			if(diagramtable.selectable) {
				Camera camera = graphics.getViewContext();
				// Sets the clip only when a camera exists. The screen corners (0,0) and
				// (width,height) are mapped into model space; if screenToModelX gives 10 at 0 and
				// 410 at 800, the bounds width is 400.
				if(viewportEnabled) {
					if(camera != null) {
						double x = camera.screenToModelX(0);
						double y = camera.screenToModelY(0);
						double width = camera.screenToModelX(getWidth()) - x;
						double height = camera.screenToModelY(getHeight()) - y;
						graphics.setBounds(x, y, width, height);
						graphics.setAntiAliasing(true);
					}
				} else {
					graphics.setAntiAliasing(false);
				}
				diagramtable.drawFigures(graphics);
				// Reset after every group so the next group, or later drawing, does not inherit
				// this group's bounds or anti-aliasing.
				graphics.setBounds(0.0, 0.0, 0.0, 0.0);
				graphics.setAntiAliasing(false);
			}
		}

	}

	public void createBuffer() {
		int i = getWidth();
		int j = getHeight();
		// Size is clamped to 1 because zero-sized images are rejected; AWT's createImage returns
		// null while the component is not displayable, hence the check.
		buffer = createImage(i < 1 ? 1 : i, j < 1 ? 1 : j);
		if(buffer == null)
			return;
		buffer.getGraphics().setClip(0, 0, i, j);
		graphics.setGraphics(buffer.getGraphics());
	}

	public void drawFigures() {
		if(buffer == null)
			createBuffer();
		int i = figures.size();
		for(int j = 0; j < i; j++) {
			FigureGroup figuregroup = (FigureGroup)figures.get(j);
			if(figuregroup.selectable)
				figuregroup.paintFigures(graphics);
		}

	}

	public void redrawOnScreen() {
		// Saves the buffer target so buffer drawing resumes once the screen pass ends.
		Graphics g = graphics.graphics;
		graphics.setGraphics(getGraphics());
		drawFigures();
		graphics.setGraphics(g);
	}

	public void paintDirect() {
		paint(getGraphics());
	}

	public void paintOverlay() {
		// The highlight flag holds for this one pass only and is always cleared afterwards.
		graphics.setHighlighted(true);
		Graphics g = graphics.graphics;
		graphics.setGraphics(getGraphics());
		drawFigures();
		graphics.setGraphics(g);
		graphics.setHighlighted(false);
	}

	public void drawSelectionOverlay() {
		graphics.setHighlighted(true);
		drawFigures();
		graphics.setHighlighted(false);
	}

	public void clearCanvas() {
		// Returns quietly when no buffer can be made yet, e.g. before the panel is displayed.
		if(buffer == null) {
			createBuffer();
			if(buffer == null)
				return;
		}
		DiagramPainter.resetIdentity(graphics.getGraphics2D());
		fillBackground();
		// Also removes every child Swing component added through add.
		removeAll();
	}

	private void fillBackground() {
		if(buffer == null)
			createBuffer();
		graphics.graphics.setColor(getBackground());
		graphics.graphics.fillRect(0, 0, buffer.getWidth(this), buffer.getHeight(this));
	}

	/**
	 * With flag set, groups are searched last to first and the first non-empty result wins; if
	 * groups A and B both hit, only B's list is returned. Without it, results from every
	 * hit-testable group are joined in list order.
	 */
	public List findFiguresAt(Rectangle rectangle, BitSet bitset, boolean flag) {
		if(flag) {
			for(int i = figures.size() - 1; i >= 0; i--) {
				FigureGroup diagramtable = (FigureGroup)figures.get(i);
				if(diagramtable.hitTestable) {
					List list = diagramtable.findFigures(graphics.getGraphics2D(), rectangle, bitset, true);
					if(list != null && list.size() > 0)
						return list;
				}
			}

			return new ArrayList();
		}
		List list1 = new ArrayList();
		int j = figures.size();
		for(int k = 0; k < j; k++) {
			FigureGroup diagramtable1 = (FigureGroup)figures.get(k);
			if(diagramtable1.hitTestable) {
				List list2 = diagramtable1.findFigures(graphics.getGraphics2D(), rectangle, bitset);
				if(list2 != null && !list2.isEmpty())
					list1.addAll(list2);
			}
		}

		return list1;
	}

	/**
	 * Found items are only marked selected; earlier selections stay, and the before and after
	 * snapshots become the event.
	 */
	public void selectFigures(Rectangle rectangle, BitSet bitset, boolean flag) {
		List list = collectSelection();
		List list1 = findFiguresAt(rectangle, bitset, flag);
		for(int i = 0; i < list1.size(); i++)
			((DiagramElement)list1.get(i)).setSelected(true);

		List list2 = collectSelection();
		fireModelChanged(new ItemsChangedEvent(this, list, list2));
	}

	/**
	 * Listeners are called in registration order while the canvas is locked.
	 */
	public synchronized void fireModelChanged(ItemsChangedEvent itemschangedevent) {
		for(int i = 0; i < modelListeners.size(); i++)
			((Visitor)modelListeners.get(i)).accept(itemschangedevent);

	}

	/**
	 * Only calls deselectAll on each group; nothing is repainted.
	 */
	public void updateAll() {
		int i = figures.size();
		for(int j = 0; j < i; j++) {
			FigureGroup diagramtable = (FigureGroup)figures.get(j);
			diagramtable.deselectAll();
		}

	}

	public List collectSelection() {
		List list = new ArrayList();
		int i = figures.size();
		for(int j = 0; j < i; j++) {
			FigureGroup diagramtable = (FigureGroup)figures.get(j);
			List list1 = diagramtable.getSelectedItems();
			if(list1 != null && !list1.isEmpty())
				list.addAll(list1);
		}

		return list;
	}

	public List collectFromFigures(BitSet bitset) {
		List list = new ArrayList();
		int i = figures.size();
		for(int j = 0; j < i; j++) {
			FigureGroup diagramtable = (FigureGroup)figures.get(j);
			// Null entries in a group's result are skipped.
			List list1 = diagramtable.getItemsFor(bitset);
			if(list1 != null) {
				for(int k = 0; k < list1.size(); k++)
					if(list1.get(k) != null)
						list.add(list1.get(k));

			}
		}

		return list;
	}

	public void setColors(Color acolor[]) {
		graphics.setColors(acolor);
	}

	/**
	 * f scales each channel and is clamped only below, with channels capped at 255; f1 becomes
	 * alpha, clamped to 0..1. Red 200 with f 1.5 gives 300, capped to 255; f1 0.5 gives alpha 128.
	 * With f and f1 both 1 the same Color is returned.
	 */
	public static Color shadeColor(Color color, float f, float f1) {
		if(f < 0.0F)
			f = 0.0F;
		if(f1 < 0.0F)
			f1 = 0.0F;
		if(f1 > 1.0F)
			f1 = 1.0F;
		if(f1 == 0.0F)
			return transparent;
		if(f == 1.0F && f1 == 1.0F)
			return color;
		else
			return new Color(Math.min(Math.round((float)color.getRed() * f), 255), Math.min(Math.round((float)color.getGreen() * f), 255), Math.min(Math.round((float)color.getBlue() * f), 255), Math.round(255F * f1));
	}

	public boolean isFocusable() {
		return true;
	}

	protected void processKeyEvent(KeyEvent keyevent) {
		super.processKeyEvent(keyevent);
	}

	public void reshape(int i, int j, int k, int l) {
		// Measured before super.reshape changes the size; a move alone does not rebuild the
		// buffer.
		boolean flag = getWidth() != k || getHeight() != l;
		super.reshape(i, j, k, l);
		if(flag) {
			// Order matters: new buffer, then background fill and child removal, then figures.
			createBuffer();
			clearCanvas();
			paintFigures();
		}
	}

	public FigureGroup[] getFigures() {
		return getFigureArray();
	}

	public void setViewportEnabled(boolean flag) {
		viewportEnabled = flag;
	}

	/**
	 * Returns null instead of the component while adding is disabled.
	 */
	public Component add(Component component) {
		if(addEnabled)
			return super.add(component);
		else
			return null;
	}

	static  {
		transparent = new Color(0, 0, 0, 0);
	}
}
