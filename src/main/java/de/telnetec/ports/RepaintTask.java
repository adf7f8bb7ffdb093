package de.telnetec.ports;

import app.ui.BaseJob;

/**
 * Does an repaint.
 */
class RepaintTask extends BaseJob {

	final ViewPort owner;

	/**
	 * Creates a new instance of RepaintTask
	 */
	RepaintTask(ViewPort a) {
		owner = a;
	}

	@Override
	public void execute() {
		// Marks the refresher as repainting only for this synchronous paint.
		Dispatcher.refresher.repainting = true;
		owner.paintImmediately(0, 0, owner.getWidth(), owner.getHeight());
		Dispatcher.refresher.repainting = false;
	}

}
