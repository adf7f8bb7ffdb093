package app.ui;

/**
 * Paints the view of a PooledTask at once; runs on the event thread.
 */
class ExecuteRunnable implements Runnable {

	final PooledTask task;

	ExecuteRunnable(PooledTask task) {
		this.task = task;
	}

	public void run() {
		// Paints the visible part synchronously instead of queuing a repaint.
		task.canvas.paintImmediately(task.canvas.getVisibleRect());
	}
}
