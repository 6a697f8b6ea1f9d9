package unnamed;

import java.awt.Color;
import java.awt.image.ImageConsumer;

/**
 *  The image producer class used in HSB paint.
 *
 *  0  = constant hue, saturation decreases horizontally and
 *         brightness decreases vertically from the current values
 *  1  = H-B space, hue varies horizontally,
 *         brightness varies vertically, constant saturation
 *  2  = H-S space, hue varies horizontally,
 *         saturation varies vertically, constant brightness
 *  3  = hue varies vertically, constant saturation and brightness
 *  4  = saturation decreases vertically from the current value,
 *         constant hue and brightness
 *  5  = brightness decreases vertically from the current value,
 *         constant hue and saturation
 */

public class HsbImageSource
	extends ImageSourceBase
{
	protected float hue;
	protected float saturation;
	protected float brightness;

	protected float[] hsbValues;

	protected boolean ready;

	protected int lastKey;
	protected int lastRgb;
	protected int mode;
	private final HsbPaint owner;

	protected HsbImageSource(HsbPaint owner, int mode, int width, int height,
							 float hue, float saturation, float brightness) {
		super(width, height);
		this.owner = owner;
		this.hue = 0.0F;
		this.saturation = 0.0F;
		this.brightness = 0.0F;
		this.hsbValues = new float[3];
		this.ready = true;

		setParameters(mode, hue, saturation, brightness);
	}

	public void setParameters(int mode, float hue, float saturation, float brightness) {
		this.mode = mode;
		// Resetting the row cache makes the first pixel after a parameter change get recomputed.
		lastKey = -1;
		lastRgb = 0;
		setHue(hue);
		setSaturation(saturation);
		setBrightness(brightness);
	}

	public final void setHue(float hue) {
		this.hue = hue;
	}

	public final void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public final void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public final float getHue() {
		return hue;
	}

	public final float getSaturation() {
		return saturation;
	}

	public final float getBrightness() {
		return brightness;
	}

	protected boolean isChanged() {
		return false;
	}

	/**
	 * Lets a production waiting at row 0 in produceRow continue.
	 */
	public synchronized void signalReady() {
		ready = true;
		notifyAll();
	}

	public synchronized void addConsumer(ImageConsumer ic) {
		ready = true;
		super.addConsumer(ic);
	}

	private int colorAt(int x, int y) {
		// modes 3 and above depend only on y, so the row's color is reused
		if (mode >= 3 && y == lastKey)
			return lastRgb;
		computeHsb(x, y, hsbValues);
		lastKey = y;
		lastRgb = Color.HSBtoRGB(hsbValues[0], hsbValues[1], hsbValues[2]);
		return lastRgb;
	}

	public void computeHsb(int x, int y, float hsb[]) {
		switch (mode) {
			case 0: {
				// Mode 0 example: with width 100, x 25 and saturation 1.0, the pixel saturation is
				// 0.75; the result can go below 0.
				float s = (float) x / (float) width;
				float b = (float) y / (float) height;
				hsb[0] = hue;
				hsb[1] = saturation - s;
				hsb[2] = brightness - b;
				break;
			}
			case 1: {
				float b = (float) y / (float) height;
				// Hue runs from 0 at x 0 toward 1 at the right edge, with 1 never reached.
				hsb[0] = (float) x * (1.0F / (float) width);
				hsb[1] = saturation;
				hsb[2] = 1.0F - b;
				break;
			}
			case 2: {
				float b = (float) y / (float) height;
				hsb[0] = (float) x * (1.0F / (float) width);
				hsb[1] = 1.0F - b;
				hsb[2] = brightness;
				break;
			}
			case 3: {
				hsb[0] = (float) y * (1.0F / (float) height);
				hsb[1] = saturation;
				hsb[2] = brightness;
				break;
			}
			case 4: {
				float b = (float) y / (float) height;
				hsb[0] = hue;
				hsb[1] = saturation - b;
				hsb[2] = brightness;
				break;
			}
			case 5: {
				float b = (float) y / (float) height;
				hsb[0] = hue;
				hsb[1] = saturation;
				hsb[2] = brightness - b;
				break;
			}

			default:
				break;
		}
	}

	protected void produceRow(int y, int row[]) {
		// Only row 0 waits for ready and then clears it, so each new image waits for a signal or a
		// new consumer.
		if (y == 0)
			synchronized (this) {
				try {
					// An interrupt ends the wait without a further check of ready.
					for (; !ready; wait())
						;
				} catch (InterruptedException _ex) {
					;
				}
				ready = false;
			}
		if (stopped)
			return;
		for (int x = 0; x < row.length; x++)
			row[x] = colorAt(x, y);

	}
}
