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

	@Override
	public void execute() {
		dispatcher.portManager.updateAll();
	}

	@Override
	public void undo() {
	}

	@Override
	public Dispatcher getSource() {
		return dispatcher;
	}
}
