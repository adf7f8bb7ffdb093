package de.telnetec.math;

/**
 * Values that can be set to a blend of two others of the same class.
 */
public interface Interpolatable {
	/**
	 * Sets this to (1 - t)·a + t·b.
	 */
	public void interpolate(Interpolatable a, Interpolatable b, double t);

	/**
	 * The same blend with a complex t, as Complex.interpolate does.
	 */
	public void interpolateComplex(Interpolatable a, Interpolatable b, Complex t);
}
