/*
 * Swing colour-chooser panel that picks a colour by hue, saturation and brightness with the mouse.
 * buildChooser makes both images and routes presses and drags on either one to pick, which writes
 * the chosen colour to the selection model. updateChooser works the other way, redrawing the
 * square when the model's hue changes. Both paths update the shared hue field, and the square is
 * always rebuilt from it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * HSB colour chooser panel: a square of saturation (decreasing to the right) and brightness
 * (decreasing downwards) for the current hue, and a vertical hue strip beside it. The images
 * are produced by HsbImageSource.
 */
public class HsbPaint extends AbstractColorChooserPanel
        implements MouseListener, MouseMotionListener {

    private static final int PALETTE_SIZE = 200;
    private static final int STRIP_WIDTH = 20;

    private float hue = 0.0F;
    private JLabel palette;
    private JLabel hueStrip;

    public HsbPaint() {
        super();
    }

    protected void buildChooser() {
        setLayout(new BorderLayout(8, 0));
        palette = new JLabel(createPaletteIcon());
        hueStrip = new JLabel(new ImageIcon(createImage(
                new HsbImageSource(this, 3, STRIP_WIDTH, PALETTE_SIZE, 0.0F, 1.0F, 1.0F))));
        palette.addMouseListener(this);
        palette.addMouseMotionListener(this);
        hueStrip.addMouseListener(this);
        hueStrip.addMouseMotionListener(this);
        JPanel box = new JPanel(new BorderLayout(8, 0));
        box.add(palette, BorderLayout.CENTER);
        box.add(hueStrip, BorderLayout.EAST);
        add(box, BorderLayout.CENTER);
    }

    private ImageIcon createPaletteIcon() {
        return new ImageIcon(createImage(
                new HsbImageSource(this, 0, PALETTE_SIZE, PALETTE_SIZE, hue, 1.0F, 1.0F)));
    }

    private static Image createImage(HsbImageSource source) {
        return Toolkit.getDefaultToolkit().createImage(source);
    }

    /** Takes the hue of the model's colour and redraws the square for it. */
    public void updateChooser() {
        Color c = getColorFromModel();
        // palette is null until buildChooser has run, so an earlier model change is skipped; a
        // null colour is skipped as well.
        if (c == null || palette == null) {
            return;
        }
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        // Only a hue change rebuilds the square; saturation and brightness changes leave it as
        // drawn.
        if (hsb[0] != hue) {
            hue = hsb[0];
            palette.setIcon(createPaletteIcon());
        }
    }

    private void pick(MouseEvent e) {
        // Coordinates are clamped to 0..199, so a drag outside the label still picks an edge
        // colour.
        int x = Math.max(0, Math.min(PALETTE_SIZE - 1, e.getX()));
        int y = Math.max(0, Math.min(PALETTE_SIZE - 1, e.getY()));
        if (e.getSource() == hueStrip) {
            // Hue grows downwards: y 100 gives hue 0.5, and the clamp keeps it below 1 (y 199
            // gives 0.995).
            hue = (float) y / (float) PALETTE_SIZE;
            palette.setIcon(createPaletteIcon());
            Color c = getColorFromModel();
            // The saturation and brightness of the current colour are kept; only the hue is
            // replaced.
            float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
            getColorSelectionModel().setSelectedColor(Color.getHSBColor(hue, hsb[1], hsb[2]));
        } else {
            // At x 0, y 0 the colour has full saturation and brightness; x 100, y 50 gives
            // saturation 0.5 and brightness 0.75.
            float saturation = 1.0F - (float) x / (float) PALETTE_SIZE;
            float brightness = 1.0F - (float) y / (float) PALETTE_SIZE;
            getColorSelectionModel().setSelectedColor(
                    Color.getHSBColor(hue, saturation, brightness));
        }
    }

    public String getDisplayName() {
        return "HSB";
    }

    public Icon getSmallDisplayIcon() {
        return null;
    }

    public Icon getLargeDisplayIcon() {
        return null;
    }

    public void mousePressed(MouseEvent e) {
        pick(e);
    }

    public void mouseDragged(MouseEvent e) {
        pick(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
