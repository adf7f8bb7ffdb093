package de.telnetec.ports;

import java.util.Observable;
import java.util.Observer;

/**
 * Redraws a spherical view when the size of its sphere is changed.
 */
class SliderScaleObserver implements Observer {

	final SphericalPort owner;

	SliderScaleObserver(SphericalPort owner) {
		this.owner = owner;
	}

	/**
	 * The observable and its argument are ignored; any change only queues a redraw of the owner.
	 */
	public void update(Observable o, Object arg) {
		Dispatcher.refresher.requestRedraw(owner);
	}
}
