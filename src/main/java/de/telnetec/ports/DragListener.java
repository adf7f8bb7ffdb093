package de.telnetec.ports;

import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.math.DoublePoint;
import de.telnetec.math.Vec;

/**
 * Computes where an element dragged by a script goes.
 */
public interface DragListener {

	/**
	 * The direction for the mouse position uv.
	 */
	public DoublePoint computeDirection(Vec uv);

	/**
	 * The point for the position v at the distance dis.
	 */
	public FormulaList findPoint(Vec v, DoublePoint dis);

	public void reset();

	public void release();
}
