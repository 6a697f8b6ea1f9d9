package com.sun.image.codec.jpeg;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The JPEG encoder stand-in writes images that javax.imageio reads back.
 */
public class JPEGCodecTest {

    private static BufferedImage roundTrip(int type) throws IOException {
        BufferedImage image = new BufferedImage(40, 30, type);
        image.getGraphics().fillRect(5, 5, 10, 10);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JPEGCodec.createJPEGEncoder(out).encode(image);
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void encodesRgbImages() throws IOException {
        BufferedImage back = roundTrip(BufferedImage.TYPE_INT_RGB);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
    }

    @Test
    public void encodesImagesWithAlpha() throws IOException {
        BufferedImage back = roundTrip(BufferedImage.TYPE_INT_ARGB);
        assertEquals(40, back.getWidth());
    }
}
