/*
 * Streams pixels from an ImageSourceBase to an ImageConsumer on a low-priority daemon thread. It
 * first sends hints, dimensions and the shared color model, then fills each row through fillRow
 * and forwards it with setPixels. A static source gets one frame; any other source repeats frames
 * until running is cleared. Another thread stops it by setting running to false, which is checked
 * before every row and after every frame.
 */
package unnamed;

import java.awt.image.ImageConsumer;
import java.security.AccessController;
import java.security.PrivilegedAction;

//---------------------------------------------------------------------------
public class SyntheticImageThread extends Thread
{
    public SyntheticImageThread(ImageConsumer ic, SyntheticImageThread prev, ImageSourceBase source)
    {
        super("JudeSyntheticImageGenerator");
        this.consumer = ic;
        this.previous = prev;
        this.source = source;
        this.running = true;
        setDaemon(true);
    }

    //-----------------------------------------------------------------------
    public void run()
    {
        int w = source.width;
        int h = source.height;

        // The hints promise top-down, complete scanlines in a single pass; SINGLEFRAME is added
        // only for static sources.
        int hints = ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS;
        if (source.isStatic()) hints |= ImageConsumer.SINGLEFRAME;
        consumer.setHints(hints);

        consumer.setDimensions(w, h);
        consumer.setProperties(null);
        consumer.setColorModel(ImageSourceBase.defaultColorModel);

        // If stopped before any pixels are sent, the thread returns without calling imageComplete.
        if (running == false) return; 

        // One row array of width w is reused for every row and frame.
        int[] data = new int[w];

        // doPrivileged checks the priority change against this class's own permissions rather than
        // those of its callers.
        runPrivileged(
            new Runnable() {
                public void run() {
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                }
            }
        );

        // a static image is delivered once; otherwise frames repeat until stopped
        do
        {
            for (int i = 0; i < h; i++)
            {
                // Stopping mid-frame ends the row loop, but the frame is still reported as done
                // below.
                if (running == false) break;

                source.fillRow(i, data);

                // An aborted source ends delivery with IMAGEABORTED and no completion status.
                if (source.aborted)
                {
                    consumer.imageComplete(ImageConsumer.IMAGEABORTED);
                    return;
                }

                consumer.setPixels(0, i, w, 1, ImageSourceBase.defaultColorModel, data, 0, w);
            }

            consumer.imageComplete(source.isStatic() ? ImageConsumer.STATICIMAGEDONE
                                                    : ImageConsumer.SINGLEFRAMEDONE);
        }
        while (!source.isStatic() && running);
    }

    //-----------------------------------------------------------------------
    private static final void runPrivileged(final Runnable codeToRun) {
        AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() {
                    codeToRun.run();
                    return null;
                }
            }
        );
    } 

    //-----------------------------------------------------------------------
    public ImageSourceBase source;
    public ImageConsumer consumer;
    public boolean running;
    public SyntheticImageThread previous;
}
