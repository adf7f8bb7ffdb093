package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * Repaints all views of a dispatcher (Refresher.requestRepaint).
 */
class RepaintAllJob extends Command {

	private final Dispatcher dispatcher;

	private RepaintAllJob(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	static Command create(Dispatcher dispatcher, Refresher refresher) {
		return new RepaintAllJob(dispatcher);
	}

	/**
	 * Gives each view the elements it does not show yet (a view that was cleared gets them all
	 * back), then reloads and repaints the views on the event thread.
	 */
	@Override
	public void execute() {
		for (int i = 0; i < dispatcher.portManager.portCount(); i++) {
			dispatcher.renderElementsTo(dispatcher.portManager.getPort(i));
		}
		dispatcher.portManager.runInEventThread();
	}

	@Override
	public void undo() {
	}

	@Override
	public Dispatcher getSource() {
		return dispatcher;
	}
}
