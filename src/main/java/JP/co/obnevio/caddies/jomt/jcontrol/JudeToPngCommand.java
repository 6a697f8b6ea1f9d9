/*
 * Supplies the PNG specifics for image export as overrides of JudeToImageCommand hooks: the format
 * name, the writer, the file-name suffix, the chooser filter and the image type. Writing goes
 * through ImageIO, using the same format name this class reports.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import unnamed.ImageFileFilter;

/**
 * Command that exports a diagram as a PNG image file.
 */
public class JudeToPngCommand extends JudeToImageCommand {

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#getFormatName()
     */
    protected String getFormatName() {
        return "png";
    }

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#writeImage(java.awt.image.BufferedImage,
     *      FileOutputStream)
     */
    protected void writeImage(BufferedImage image, FileOutputStream out) throws IOException {
        // ImageIO picks its writer from the name returned by getFormatName, so that name must stay
        // a format ImageIO knows.
        ImageIO.write(image, getFormatName(), out);
    }

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#withImageExtension(java.lang.String)
     */
    protected String withImageExtension(String filename) {
        // Only ".png" and ".PNG" count as already present; "map.Png" becomes "map.Png.png".
        if (!(filename.endsWith(".png") || filename.endsWith(".PNG"))) {
            filename += ".png";
        }
        return filename;
    }

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#createFileFilter()
     */
    protected ImageFileFilter createFileFilter() {
        String[] ext = {"png"};
        return new ImageFileFilter(ext, "PNG image file");
    }

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#isOpaque()
     */
    protected boolean isOpaque() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#getImageType()
     */
    protected int getImageType() {
        // TYPE_INT_ARGB keeps an alpha channel, which PNG can store.
        return BufferedImage.TYPE_INT_ARGB;
    }
}
