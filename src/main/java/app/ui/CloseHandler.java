package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the inspector when its window is closed.
 */
class CloseHandler extends WindowAdapter {

	final AbstractInspector owner;

	CloseHandler(AbstractInspector owner) {
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e) {
		// Closing goes through the inspector's close, so its own cleanup runs too.
		owner.close();
	}
}
