/*
 * Gives Numeric implementations a base of fixed defaults: defined, not undefined, constant,
 * locked, read-only or dirty, and false from toBoolean.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

public abstract class FormulaValue implements Numeric {
		/**
		 * Returns null here, like getValue, until a subclass overrides it.
		 */
		public FormulaList asList() { return null; }
		public String format(ValueFormat options) { return getDescription(); }
		public Numeric getValue() { return null; }
		public boolean isUndefined() { return false; }
		public boolean isConstant() { return false; }
		public boolean isLocked() { return false; }
		/**
		 * isEqual and equalsValue both defer to this, so overriding it alone changes all three
		 * equality checks.
		 */
		public boolean isEqualTo(Numeric other) { return false; }
		public void addPoints(Vec points) {}
		public String toDisplayString() { return toString(); }
		public boolean isDefined() { return true; }
		public Numeric simplify() { return this; }
		public boolean isEqual(Numeric other) { return isEqualTo(other); }
		public boolean equalsValue(Numeric other) { return isEqualTo(other); }
		public boolean toBoolean() { return false; }
		public boolean isReadOnly() { return false; }
		public boolean isDirty() { return false; }
}
