package app.ui;

/**
 * Opens the inspector's window once the jobs before it have run: packed to its contents.
 */
class DeferredTask implements Runnable {

	final AbstractInspector owner;

	DeferredTask(AbstractInspector owner) {
		this.owner = owner;
	}

	public void run() {
		// Packed before it is shown, so the window opens at the size of its contents.
		owner.frame.pack();
		owner.frame.setVisible(true);
	}
}
