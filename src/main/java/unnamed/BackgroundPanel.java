/*
 * Swing panel that paints its image at the top-left corner, unscaled, after the normal background
 * fill, so child components are drawn over it.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class BackgroundPanel extends JPanel
{
  public Image image;
  private final DiagramEditor editor;

  public BackgroundPanel(DiagramEditor editor, Image paramImage)
  {
    this.editor = editor;
    this.image = null;
    this.image = paramImage;
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    g.drawImage(this.image, 0, 0, this);
  }
}
