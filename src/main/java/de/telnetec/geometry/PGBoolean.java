/*
 * Non-movable element holding a Bool, which it registers alongside the inherited state.
 */
package de.telnetec.geometry;

import de.telnetec.math.Bool;

/**
 * An element that can be false or true.
 */
public class PGBoolean extends PGElement {

	private static String whoAmI = "PGBoolean";

	public Bool bool = new Bool();

	public PGBoolean(de.telnetec.ports.Dispatcher dispatcher) {
		super(dispatcher);
	}

	public boolean isMovable() {
		return false;
	}

	public void register(Register r) {
		super.register(r);
		r.register(bool);
	}

	/**
	 * unregister must drop the same Bool that register added.
	 */
	public void unregister(Register r) {
		super.unregister(r);
		r.unregister(bool);
	}

}
