package de.telnetec;

/**
 * Runs on the event thread when the focus has left all windows of the program: no view is
 * active any more. The registry's active window stays, so the menus still act on it.
 */
class WindowDeactivatedTask implements Runnable {

	final FrameWindowListener listener;

	WindowDeactivatedTask(FrameWindowListener listener) {
		this.listener = listener;
	}

	public void run() {
		// Static, so it is cleared for all windows at once, whichever frame lost the focus.
		Registry.activeView = null;
	}
}
