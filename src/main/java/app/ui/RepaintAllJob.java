package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Iterator;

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
	 * Finishes a pending editing step (Dispatcher.finishEdit: the Draw scripts run once for the
	 * changes since the last repaint, as CindyApi.sleep and setScriptMode ask by needsRefresh),
	 * gives each view the shown elements it does not show yet (a view that was cleared gets them
	 * all back; the elements an exercise asks for stay hidden until they are constructed), then
	 * reloads and repaints the views on the event thread.
	 */
	@Override
	public void execute() {
		if (dispatcher.needsRefresh)
			dispatcher.finishEdit();
		for (int i = 0; i < dispatcher.portManager.portCount(); i++) {
			for (Iterator it = dispatcher.geometryManager.elements.iterator(); it.hasNext();) {
				PGElement e = (PGElement) it.next();
				if (e.inPorts)
					dispatcher.renderElement(e, dispatcher.portManager.getPort(i));
			}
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
