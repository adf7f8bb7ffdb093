package de.telnetec.ports;

import app.ui.StateSnapshot;

/**
 * Told when the state of the views changes.
 */
public interface StateListener {

	public void stateChanged(StateSnapshot state);
}
