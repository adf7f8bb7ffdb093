package de.telnetec.ports;

import java.util.Observable;
import java.util.Observer;

class PortObserver2 implements Observer {
	final EuclideanPort port;

	PortObserver2(EuclideanPort a) {
		port = a;
	}

	public void update(Observable o2, Object o) {
		// Nothing happens until the port has a view. Size and polar mode are pushed into gridCoordinates
		// before both repaint paths run.
		if (port.view != null) {
			port.gridCoordinates.setFrame(port.getSize());
			port.gridCoordinates.setPolarMode(port.isPolar());
			port.scheduleRepaint();
			Dispatcher.refresher.refresh(port);
		}
	}

}
