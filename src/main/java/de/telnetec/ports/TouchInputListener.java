package de.telnetec.ports;

import java.awt.event.MouseEvent;
import java.util.HashMap;

/**
 * InputListener for touch screens. A finger gives no position while it is lifted, so moves
 * without a pressed button are not passed on to the modes.
 */
public class TouchInputListener extends InputListener {

	/**
	 * The map is keyed by dispatcher, and entries are never removed here.
	 */
	private static HashMap instances = new HashMap();

	protected TouchInputListener(Dispatcher context) {
		super(context);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Returns the single touch listener of the given dispatcher.
	 */
	public static InputListener of(Dispatcher context) {
		// The first call for a dispatcher creates and stores its listener; later calls return the
		// same one.
		InputListener listener = (InputListener) instances.get(context);
		if (listener == null) {
			listener = new TouchInputListener(context);
			instances.put(context, listener);
		}
		return listener;
	}
}
