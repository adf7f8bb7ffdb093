package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * A job that runs again and again: after each run it asks getDelay for the time to wait before
 * the next one, and is queued on the refresher for then; a negative delay ends the series.
 */
public abstract class TimedTask extends BaseJob {

	/** the work of one run */
	public abstract void run();

	/** milliseconds until the next run, or a negative number to stop */
	public abstract long getDelay();

	@Override
	public void execute() {
		run();
		long delay = getDelay();
		// A delay of 0 queues the task again at once; only a negative one stops it. getDelay is
		// asked after run, so run can decide whether to go on.
		if (delay >= 0)
			Dispatcher.refresher.schedule(this, delay);
	}
}
