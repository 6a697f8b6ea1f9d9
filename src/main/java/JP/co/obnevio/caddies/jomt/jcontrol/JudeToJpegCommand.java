/*
 * Supplies the JPEG specifics for image export as overrides of JudeToImageCommand hooks: the
 * format name, the encoder, the file-name suffix, the chooser filter and an opaque RGB image type.
 * Each override is a fixed answer except the suffix check and the encoding step.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ImageFileFilter;

/**
 * Command that exports a diagram as a JPEG image file.
 */
public class JudeToJpegCommand extends JudeToImageCommand {

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#getFormatName()
     */
    protected String getFormatName() {
        return "jpg";
    }

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#writeImage(java.awt.image.BufferedImage,
     *      FileOutputStream)
     */
    protected void writeImage(BufferedImage image, FileOutputStream out) throws IOException {
        // Encodes the whole image into the caller's stream; any IOException from the encoder
        // propagates to the caller.
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
        encoder.encode(image);
    }

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#withImageExtension(java.lang.String)
     */
    protected String withImageExtension(String filename) {
        // The suffix test is case-sensitive and accepts only the all-lower and all-upper forms, so
        // "map.Jpg" becomes "map.Jpg.jpg", while "map.JPEG" is kept as is.
        if (!(filename.endsWith(".jpeg") || filename.endsWith(".jpg")
                || filename.endsWith(".JPEG") || filename.endsWith(".JPG"))) {
            filename += ".jpg";
        }
        return filename;
    }

    /*
     * (non-Javadoc)
     * 
     * @see JP.co.obnevio.caddies.jomt.jcontrol.JudeToImageCommand#createFileFilter()
     */
    protected ImageFileFilter createFileFilter() {
        // Both spellings are offered so that existing files with either suffix show in the
        // chooser.
        String[] ext = {"jpeg", "jpg"};
        return new ImageFileFilter(ext, "JPEG image file");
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
        // TYPE_INT_RGB has no alpha channel, which matches JPEG, a format that stores no
        // transparency.
        return BufferedImage.TYPE_INT_RGB;
    }
}
