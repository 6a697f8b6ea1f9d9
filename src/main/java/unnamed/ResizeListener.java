/*
 * Repaints the editor's canvas and fires a "canvas" event only when the canvas size actually
 * changes. The last size starts at -1 by -1, so the first event with a real size always counts.
 * The public constructor takes an extra token parameter and ignores it.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ResizeListener extends ComponentAdapter
{
  public int lastWidth;
  public int lastHeight;
  private final DiagramEditor editor;

  private ResizeListener(DiagramEditor editor)
  {
    this.editor = editor;
    this.lastWidth = -1;
    this.lastHeight = -1;
  }

  public void componentResized(ComponentEvent e)
  {
    if (this.editor.canvas == null) {
      return;
    }

    int x = this.editor.canvas.getWidth();
    int y = this.editor.canvas.getHeight();

    // ignore events that do not change the canvas size
    if ((this.lastWidth == x) && (this.lastHeight == y)) return;

    this.lastWidth = x;
    this.lastHeight = y;

    this.editor.repaintCanvas();
    this.editor.firePropertyChange("canvas", null, this.editor.canvas);

    // While a text edit is in progress, the canvas takes the focus back and repaints its figures.
    if (this.editor.getEditingElement() != null) {
      this.editor.canvas.requestFocus();
      this.editor.canvas.paintFigures();
    }
  }

  public ResizeListener(DiagramEditor editor, ResizeListenerToken token)
  {
    this(editor);
  }
}
