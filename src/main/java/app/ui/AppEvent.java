package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * An event of a capture that is not a pointer event (a mode change, a sound).
 */
public abstract class AppEvent extends BaseAction {

	/**
	 * The event reports this dispatcher as its source.
	 */
	protected AppEvent(Dispatcher source) {
		super(source);
	}
}
