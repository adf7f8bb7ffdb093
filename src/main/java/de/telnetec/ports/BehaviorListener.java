package de.telnetec.ports;

/**
 * Told by the simulation (GlobalSimulation) when a behaviour joins or leaves it. The views show
 * the behaviours' elements (masses, springs), so they are drawn again.
 */
public class BehaviorListener {

	final Dispatcher owner;

	BehaviorListener(Dispatcher owner) {
		this.owner = owner;
	}

	/**
	 * Both events lead to the same redraw of the owner's views.
	 */
	public void behaviorAdded() {
		Dispatcher.refresher.refresh(owner);
	}

	public void behaviorRemoved() {
		Dispatcher.refresher.refresh(owner);
	}
}
