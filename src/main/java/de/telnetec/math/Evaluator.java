package de.telnetec.math;

import de.telnetec.geometry.ValueFormat;

/**
 * The evaluating side of a compiled formula: it computes the formula and gives its value as
 * text to show, in the number format of the given ValueFormat.
 */
public interface Evaluator {
	public String toDisplayString(ValueFormat format);
}
