package app.ui;

/**
 * Shows the modal dialog of a progress monitor on a thread of its own, so the work that reports
 * the progress goes on.
 */
class Element extends Thread {

	final ProgressMonitor owner;

	Element(ProgressMonitor owner) {
		this.owner = owner;
	}

	public void run() {
		// setVisible on a modal dialog blocks until it closes, which is why it is called on this
		// thread rather than the working one.
		owner.dialog.setVisible(true);
	}
}
