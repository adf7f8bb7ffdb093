package de.telnetec.ports;

/**
 * The controller that resets the construction and the views of a dispatcher.
 */
class PortController {

	/**
	 * The dispatcher this controller belongs to; it is set once, in the constructor.
	 */
	final Dispatcher application;

	PortController(Dispatcher application) {
		this.application = application;
	}
}
