package de.telnetec.ports;

/**
 * Brings the views of a port collection up to date; run on the event thread.
 */
class UpdateRunnable implements Runnable {

	final PortCollection owner;

	UpdateRunnable(PortCollection owner) {
		this.owner = owner;
	}

	public void run() {
		// Reloads every port before any repaint, so no view paints stale data.
		owner.reloadAll();
		for (int i = 0; i < owner.portCount(); i++) {
			owner.getPort(i).repaint();
		}
	}
}
