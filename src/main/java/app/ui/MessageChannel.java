package app.ui;

import de.telnetec.toolkit.ObservableObject;

/**
 * A value that observers watch, such as the current mode or message: the toolkit's
 * ObservableObject.
 */
public class MessageChannel extends ObservableObject {

	public MessageChannel(String id) {
		super(id);
	}

	public MessageChannel(String id, boolean alwaysNotify) {
		super(id, alwaysNotify);
	}
}
