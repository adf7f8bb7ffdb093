package app.ui;

/**
 * The binding to the native library that reads the motion sensor of some notebooks (AMS). Making
 * one loads the library; where it is not installed, the constructor throws UnsatisfiedLinkError.
 */
public class AmsLibrary {

	public AmsLibrary() {
		// Throws UnsatisfiedLinkError when no library named ams is on the library path, so callers
		// must be ready for it.
		System.loadLibrary("ams");
	}

	/** the kind of sensor found, 0 when there is none */
	public native int detect();

	/** reads the three axis values of a sensor of the given kind; false when that fails */
	public native boolean read(int mode, int[] values);
}
