package app.ui;

/**
 * The queue of jobs for the event thread that the inspector and the script table post their work
 * to; the jobs run in the order they were posted (see DialogLayout).
 */
public class UiQueue {

	/**
	 * One shared job that does nothing: only the moment it has run matters.
	 */
	private static final Runnable NOTHING = new Runnable() {
		public void run() {
		}
	};

	public static void post(Runnable task) {
		DialogLayout.runLater(task);
	}

	public static void post(Command job) {
		DialogLayout.runLater(job);
	}

	/** waits until the jobs posted before have run; on the event thread there is nothing to wait for */
	public static void flush() {
		// Jobs run in posting order, so waiting for this empty job waits for every job posted
		// before it.
		DialogLayout.invokeAndWait(NOTHING);
	}

	/** the same as flush */
	public static void sync() {
		flush();
	}
}
