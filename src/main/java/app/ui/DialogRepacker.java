/*
 * Revalidates the inspector's frame and packs it to fit its current contents when run.
 */
package app.ui;

class DialogRepacker implements Runnable {
	final AbstractInspector owner;

	DialogRepacker(AbstractInspector inspector) {
		owner = inspector;
	}

	public void run() {
		owner.frame.invalidate();
		owner.frame.validate();
		owner.frame.pack();
	}
}
