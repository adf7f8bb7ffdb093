/*
 * Two shared static slots, primary and secondary, each null until assigned.
 */
package app.ui;

public class StateHolder {

	public static StateHolder primary;
	public static StateHolder secondary;
}
