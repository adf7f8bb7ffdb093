/*
 * Declares two operations for mutable values: assigning from another value and duplicating.
 */
package de.telnetec.math;

public interface MutableValue {
	public void assign(MutableValue other);

	public MutableValue duplicate();
}
