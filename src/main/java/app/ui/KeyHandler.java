package app.ui;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Keys of the text dialog's fields: Escape, and Enter with Ctrl in the multi-line field, end the
 * entry as closing the window does (the dialog then takes the text).
 */
class KeyHandler extends KeyAdapter {

	public void keyPressed(KeyEvent e) {
		boolean done = e.getKeyCode() == KeyEvent.VK_ESCAPE
				|| (e.getKeyCode() == KeyEvent.VK_ENTER && e.isControlDown());
		if (!done)
			return;
		Window w = SwingUtilities.getWindowAncestor(e.getComponent());
		if (w != null) {
			e.consume();
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		}
	}
}
