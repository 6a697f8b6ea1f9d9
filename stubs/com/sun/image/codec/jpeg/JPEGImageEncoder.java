/*
 * Stand-in for the outside API com.sun.image.codec.jpeg.JPEGImageEncoder (removed from the JDK
 * after Java 6). Only the members this project calls are declared.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Writes images as JPEG to the stream it was created for.
 */
public interface JPEGImageEncoder {

    void encode(BufferedImage image) throws IOException;
}
