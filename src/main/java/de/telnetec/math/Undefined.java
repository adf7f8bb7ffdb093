package de.telnetec.math;

import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.FormulaScript;

/**
 * The undefined value (type code 0). There is one instance, VALUE: scripts return it when an
 * argument is missing or of the wrong type, and it prints as "___". It is also the empty node
 * of an expression tree (a missing argument, a function without a body), which evaluates to
 * itself and answers isNull() with true.
 */
public final class Undefined extends FormulaScript implements VectorValue {
	/**
	 * The constructor is private, so this is the only instance and callers may compare with ==.
	 */
	public static final Undefined VALUE = new Undefined();

	private Undefined() {
		super(null);
	}

	public int getType() {
		return 0;
	}

	public boolean isNull() {
		return true;
	}

	/**
	 * An unset variable holds this value: it is no stored formula to evaluate again, and the
	 * empty operand of a prefix operator.
	 */
	public boolean isFormula() {
		return false;
	}

	public boolean isEmpty() {
		return true;
	}

	/**
	 * The empty node evaluates to itself, so evaluation stops here.
	 */
	public Numeric compute() {
		return this;
	}

	public Numeric evaluate() {
		return this;
	}

	/**
	 * Unlike the default, this is never the value itself; each call gives a new empty list.
	 */
	public FormulaList asList() {
		return new FormulaList();
	}

	public String toString() {
		return "___";
	}
}
