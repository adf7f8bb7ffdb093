/*
 * A parametric element whose animation step reruns the dispatcher's scripts and assignments
 * instead of moving anything. It ignores dt and t and always reports success.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

public class PGConstrainedPoint extends ParametricElement {
	public PGConstrainedPoint(Dispatcher port) {
		super(port);
	}

	@Override
	public ElementHandler accept(PortFactory3 v) {
		return null;
	}

	/**
	 * One observer watches both animSpeed and animRunning. It is fired once for each value so that
	 * their current state takes effect without waiting for a change.
	 */
	public void attachObservers(Dispatcher aPort) {
		ValueObserver observer = new ValueObserver(this, aPort, this);
		animSpeed.addObserver(observer);
		animRunning.addObserver(observer);
		observer.update(animSpeed, null);
		observer.update(animRunning, null);
	}

	Complex scratchComplex = new Complex();

	@Override
	public boolean animate(double dt, Dispatcher p, double t) {
		boolean result = true;
		p.initScripts();
		p.getAssignments().run(0);
		return result;
	}

}
