/*
 * Base for image producers that compute their pixels row by row in produceRow. Each registered
 * consumer gets its own SyntheticImageThread, and these are kept in a singly linked list through
 * the previous field. addConsumer and removeConsumer edit that list under the object's lock, and
 * startProduction starts the threads that are still meant to run.
 */
package unnamed;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

public abstract class ImageSourceBase
implements ImageProducer {
    private SyntheticImageThread consumerList;
    /**
     * Default size when the no-argument constructor is used: 10 wide and 100 high.
     */
    protected int width = 10;
    protected int height = 100;
    public static final ColorModel defaultColorModel = ColorModel.getRGBdefault();
    protected volatile boolean producing = false;

    /** Set to stop the delivery of rows. */
    protected volatile boolean stopped = false;

    /** Set when a production failed; the consumer then gets IMAGEABORTED. */
    public volatile boolean aborted = false;

    /** A static source delivers one frame, a changing one repeats its frames. */
    public boolean isStatic() {
        return !isChanged();
    }

    protected boolean isChanged() {
        return false;
    }

    /** Fills the pixels of one row, top row 0. */
    public void fillRow(int row, int[] pixels) {
        produceRow(row, pixels);
    }

    protected abstract void produceRow(int row, int[] pixels);

    protected ImageSourceBase() {
    }

    protected ImageSourceBase(int w, int h) {
        this.width = w;
        this.height = h;
    }

    protected void fillGrayscale(int row, int[] pixels) {
        // Gray fades from white at row 0 to black at the last row: with height 100, row 0 gives
        // 255 and row 99 gives 0. A height of 1 makes the divisor zero and throws
        // ArithmeticException.
        int val = 255 - 255 * row / (this.height - 1);
        // Alpha is fully opaque, and the same value goes into red, green and blue.
        int pixel = 0xFF000000 | val << 16 | val << 8 | val;
        int i = pixels.length;
        while (--i >= 0) {
            pixels[i] = pixel;
        }
    }

    public synchronized void addConsumer(ImageConsumer ic) {
        SyntheticImageThread current = this.consumerList;
        while (current != null) {
            if (current.consumer == ic) {
                return;
            }
            current = current.previous;
        }
        // A consumer already in the list is ignored; a new one is pushed at the head with its own
        // thread.
        this.consumerList = new SyntheticImageThread(ic, this.consumerList, this);
    }

    public synchronized boolean isConsumer(ImageConsumer ic) {
        SyntheticImageThread current = this.consumerList;
        while (current != null) {
            if (current.consumer == ic) {
                return true;
            }
            current = current.previous;
        }
        return false;
    }

    public synchronized void removeConsumer(ImageConsumer ic) {
        SyntheticImageThread current = this.consumerList;
        SyntheticImageThread lag = null;
        while (current != null) {
            if (current.consumer == ic) {
                // The thread is told to stop, and its node is unlinked either from the head or
                // from after the previous node.
                current.running = false;
                if (lag != null) {
                    lag.previous = current.previous;
                } else {
                    this.consumerList = current.previous;
                }
                return;
            }
            lag = current;
            current = current.previous;
        }
    }

    public synchronized void startProduction(ImageConsumer ic) {
        this.addConsumer(ic);
        SyntheticImageThread current = this.consumerList;
        while (current != null) {
            // Only threads still marked running and not yet started are started, so repeated calls
            // do not start a thread twice.
            if (current.running && !current.isAlive()) {
                current.start();
            }
            current = current.previous;
        }
    }

    protected boolean canProduce() {
        return true;
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic) {
    }
}
