/*
 * An observer that ignores what changed and passes the view context's current option value to the
 * dispatcher's apply on every notification.
 */
package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;

import java.util.Observable;
import java.util.Observer;

class ElementObserver implements Observer {
	final Dispatcher port;

	final ViewContext element;

	ElementObserver(ViewContext el, Dispatcher port) {
		element = el;
		this.port = port;
	}

	public void update(Observable arg0, Object arg1) {
		port.apply(element.options.current);
	}
}
