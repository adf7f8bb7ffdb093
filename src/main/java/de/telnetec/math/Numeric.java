package de.telnetec.math;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.FormulaScript;

/**
 * The root of all script values. getType() gives the type code that callers compare with:
 * 0 undefined, 1 boolean, 2 number, 6 formula, 11 element, 13 string, 14 list. Every other
 * member has a default that fits a plain value.
 */
public interface Numeric {
	public int getType();

	/**
	 * These aliases all follow getType, so overriding getType alone keeps them consistent.
	 */
	public default int getKind() {
		return getType();
	}

	public default int kind() {
		return getType();
	}

	public default int getTypeId() {
		return getType();
	}

	/**
	 * True for the undefined value (type 0).
	 */
	public default boolean isNull() {
		return getType() == 0;
	}

	public default boolean isUndefined() {
		return getType() == 0;
	}

	/**
	 * Only the undefined value is empty unless a class overrides this.
	 */
	public default boolean isEmpty() {
		return isNull();
	}

	/**
	 * A plain value is never true; only classes that override this can be.
	 */
	public default boolean isTrue() {
		return false;
	}

	public default boolean isVector() {
		return false;
	}

	public default boolean isNumeric() {
		return getType() == 2;
	}

	public default boolean isReal() {
		return false;
	}

	public default boolean isFormula() {
		// This tests the class, not type code 6, so Undefined overrides it to stay out.
		return this instanceof FormulaScript;
	}

	/**
	 * Only strings have an order of their own; see FormulaString.
	 */
	public default boolean isLessThan(Numeric other) {
		return false;
	}

	/**
	 * A list stays itself; any other value gives a new empty list.
	 */
	public default FormulaList asList() {
		if (this instanceof FormulaList)
			return (FormulaList) this;
		// A fresh list each time, so the caller may add to it.
		return new FormulaList();
	}

	public default FormulaList toList() {
		return asList();
	}

	/**
	 * A plain value needs no resolving, so these accessors all return the value itself.
	 */
	public default Numeric toCoordinates() {
		return this;
	}

	public default Numeric getSelf() {
		return this;
	}

	public default Numeric resolve() {
		return this;
	}

	public default Numeric evaluate() {
		return this;
	}

	public default Numeric getValue() {
		return this;
	}

	public default Numeric getContent() {
		return this;
	}

	/**
	 * Values that never change are their own copy; mutable ones override this.
	 */
	public default Numeric copy() {
		return this;
	}

	public default Numeric cloneTyped() {
		return copy();
	}

	/**
	 * Writes a list of two or three entries into v as a homogeneous vector; see
	 * Vec.setFromFormula. Other values leave v unchanged.
	 */
	public default void copyTo(Vec v) {
		if (this instanceof FormulaList)
			v.setFromFormula((FormulaList) this);
	}

	public default void toVec(Vec v) {
		copyTo(v);
	}

	public default void writeTo(Vec v) {
		copyTo(v);
	}

	public default void applyTo(Vec v) {
		copyTo(v);
	}

	/**
	 * The text aliases below route through here, so overriding toText changes them all.
	 */
	public default String toText() {
		return toString();
	}

	public default String getText() {
		return toText();
	}

	public default String getString() {
		return toText();
	}

	public default String asString() {
		return toText();
	}

	public default String asText() {
		return toText();
	}

	public default String getName() {
		return toText();
	}

	public default String getDescription() {
		return toText();
	}

	public default String getValueString() {
		return toText();
	}

	/**
	 * The format is ignored by default; describe, getNameFor and toDisplayString(fmt) follow an
	 * override of this.
	 */
	public default String format(ValueFormat fmt) {
		return toText();
	}

	public default String toDisplayString(ValueFormat fmt) {
		return format(fmt);
	}

	/** the value as text in the given format (Print, GridPlot; elements give their own) */
	public default String describe(ValueFormat fmt) {
		return format(fmt);
	}

	/** the text an element's text attribute takes from the value (an element gives its name) */
	public default String getNameFor(ValueFormat fmt) {
		return format(fmt);
	}

	/**
	 * Unlike the overload with a format, this goes to toText and skips format.
	 */
	public default String toDisplayString() {
		return toText();
	}
}
