/*
 * A Swing panel that paints its stored image at the top-left corner over the normal panel
 * background.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
	public Image image;

	private final MainWindow mainWindow;

	public ImagePanel(final MainWindow mainWindow, final LayoutManager layoutManager, final Image image) {
		super(layoutManager);
		this.mainWindow = mainWindow;
		this.image = null;
		this.image = image;
	}

	public void paintComponent(final Graphics graphics) {
		super.paintComponent(graphics);
		// Passing the panel as the ImageObserver makes it repaint as an image that is still
		// loading arrives.
		graphics.drawImage(this.image, 0, 0, this);
	}
}
