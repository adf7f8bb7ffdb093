package de.telnetec.geometry.formula;

import de.telnetec.geometry.FormatOptions;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

/**
 * Default Numeric behaviour: defined, not constant, no list form (asList gives null), and never
 * equal to another value.
 */
public abstract class FormulaValue implements Numeric {
		public FormulaList asList() { return null; }
		public String format(FormatOptions options) { return getDescription(); }
		public Numeric getValue() { return null; }
		public boolean isUndefined() { return false; }
		public boolean isConstant() { return false; }
		public boolean isLocked() { return false; }
		public boolean isEqualTo(Numeric other) { return false; }
		public void addPoints(Vec points) {}
		public String toDisplayString() { return toString(); }
		public boolean isDefined() { return true; }
}
