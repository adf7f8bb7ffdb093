package de.telnetec.api.visage;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.EmptyAdapter;

/**
 * Listens to the construction of an animated algorithm: when it recomputes after a change, the
 * algorithm's views are redrawn (AnimatedAlgorithm.registerListener).
 */
class KernelListener extends EmptyAdapter {

	final AnimatedAlgorithm owner;

	KernelListener(AnimatedAlgorithm owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(Construction g) {
		// Every recompute calls registerListener again; the other callbacks keep EmptyAdapter's
		// empty bodies.
		owner.registerListener();
	}
}
