package de.telnetec.ports;

/**
 * Called by Dispatcher.runInitCallbacks after a reset and before a save.
 */
public interface InitCallback {

	/**
	 * Receives the dispatcher that is running its callbacks.
	 */
	public void initialized(Dispatcher d);
}
