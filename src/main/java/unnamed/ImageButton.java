/*
 * A Swing button that draws an optional image at its top-left corner before the normal button
 * painting, turning opacity off so that the image stays visible.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JButton;

public class ImageButton extends JButton {

	public Image image;

	public ImageButton(String s) {
		super(s);
		image = null;
	}

	public void setImage(Image image1) {
		image = image1;
	}

	public void paintComponent(Graphics g) {
		if (image != null) {
			setOpaque(false);
			g.drawImage(image, 0, 0, null);
		}
		super.paintComponent(g);
	}

}
