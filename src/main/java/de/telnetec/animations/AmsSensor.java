package de.telnetec.animations;

import app.ui.AmsLibrary;

/**
 * Reads sensor data through the native AMS library. This class provides only
 * static utility methods.
 */
public class AmsSensor {

	private static AmsLibrary library;

	private static int[] values = new int[3];

	private static int mode = 0;

	private static long lastReadTime;

	private static int scale, range;

	/**
	 * Returns true only if the library loads and detect reports a nonzero mode. Mode 1 uses range
	 * 50 and flips the sign of the third value; all other modes use range 256.
	 */
	public static boolean open() {
		if (library == null) {
			try {
				library = new AmsLibrary();
			} catch (final UnsatisfiedLinkError err) {
				System.out.println("Cannot link AMS library");
				return false;
			}
		}
		mode = library.detect();
		switch (mode) {
		default:
			range = 256;
			scale = 1;
			break;
		case 1:
			range = 50;
			scale = -1;
			break;
		}
		return mode != 0;
	}

	/**
	 * Reads the sensor values from this sensor and returns them.
	 * <code>open</code> must be called before, to see if the library can
	 * detect the hardware.
	 * 
	 * @return the three values of the current state vector
	 */
	public static int[] readValues() {
		final long now = System.currentTimeMillis();
		// Reads at most once every 200 ms; between reads the last values are returned from the
		// same shared array.
		if (mode != 0 && now - lastReadTime > 200) {
			lastReadTime = now;

			if (library.read(mode, values)) {
				// Rescales the first value to the 0..256 scale, for example 25 with range 50
				// becomes 128.
				values[0] = 256 * values[0] / range;
				values[2] *= scale;

			} else {
				// A failed read disables further reads until open is called again.
				mode = 0;
				throw new IllegalStateException("cannot read AMS sensor");
			}
		}
		return values;
	}
}
