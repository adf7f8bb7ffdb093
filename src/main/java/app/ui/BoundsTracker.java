package app.ui;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the bounds of a moved or resized keyed dialog in the user's settings under its key, where
 * the dialog restores them from (Settings.getBounds). Dialogs without a key are not kept.
 */
public class BoundsTracker extends ComponentAdapter {

	/**
	 * There is one shared tracker. It keeps no state, so any number of dialogs can use it.
	 */
	private static final BoundsTracker instance = new BoundsTracker();

	public static BoundsTracker getInstance() {
		return instance;
	}

	public void componentMoved(ComponentEvent e) {
		store(e.getComponent());
	}

	public void componentResized(ComponentEvent e) {
		store(e.getComponent());
	}

	private void store(Component c) {
		// Components of neither kind, and those with a null key, are not stored.
		String key = null;
		if (c instanceof PersistentDialog) {
			key = ((PersistentDialog) c).getWindowKey();
		} else if (c instanceof PersistentDialog2) {
			key = ((PersistentDialog2) c).getBoundsKey();
		}
		if (key != null) {
			// Stored on every move and resize event, each overwriting the last value under the
			// key.
			Settings.getPreferences().setUserDefault(key, c.getBounds());
		}
	}
}
