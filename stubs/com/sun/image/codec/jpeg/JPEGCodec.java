/*
 * Stand-in for the outside API com.sun.image.codec.jpeg.JPEGCodec (removed from the JDK after
 * Java 6). Only the members this project calls are declared; the encoding itself is handed to
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Factory of JPEG encoders.
 */
public class JPEGCodec {

    private JPEGCodec() {
    }

    /**
     * Returns an encoder writing to the given stream with the default settings.
     */
    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new ImageIOEncoder(dest);
    }

    /**
     * Encoder that writes through the "jpg" writer of javax.imageio.
     */
    static class ImageIOEncoder implements JPEGImageEncoder {
        private OutputStream out;

        ImageIOEncoder(OutputStream out) {
            this.out = out;
        }

        public void encode(BufferedImage image) throws IOException {
            // The JPEG writer takes no alpha channel: such images are copied onto RGB first.
            BufferedImage rgb = image;
            if (image.getColorModel().hasAlpha()) {
                rgb = new BufferedImage(image.getWidth(), image.getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.white, null);
            }
            if (!ImageIO.write(rgb, "jpg", out)) {
                throw new IOException("no JPEG writer available");
            }
            out.flush();
        }
    }
}
