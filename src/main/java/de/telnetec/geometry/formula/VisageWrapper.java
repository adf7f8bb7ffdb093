/*
 * Wraps a GraphAlgorithm so it can be held as a formula value and also act as a Subsystem. Every
 * subsystem and listener call is forwarded unchanged to the wrapped algorithm. As a Numeric it
 * reports type 15 and an undefined value, yet isUndefined, isConstant, isLocked and isEqualTo all
 * return false.
 */
package de.telnetec.geometry.formula;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ScriptException;
import app.ui.Subsystem;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

class VisageWrapper extends FormulaValue implements Subsystem, Numeric{
	/**
	 * The owner is only passed on to copies in the code here.
	 */
	final NameFormula owner;
	public VisageWrapper(NameFormula owner, GraphAlgorithm algo){
		this.owner=owner;
		this.visage=algo;
	}
	
private de.telnetec.api.visage.GraphAlgorithm visage;
	public void addListener(ChangeListener2 listener) {
		visage.addListener(listener);
	}

	public Object getAttribute(CommandKey key, ValueFormat logger)
			throws CommandException {
		return visage.getAttribute(key, logger);
	}

	public Vector getAttributes() {
		return visage.getAttributes();
	}

	public Subsystem[] getSubsystems() {
		return visage.getSubsystems();
	}

	public void removeListener(ChangeListener2 listener) {
		visage.removeListener(listener);
		
	}

	public void setAttribute(CommandKey key, CommandArgument value)
			throws CommandException, ScriptException {
		visage.setAttribute(key, value);
		
	}

	public void setStringAttribute(String key, String value) {
		visage.setStringAttribute(key, value);
	}

	public void setAttribute(LabeledElement el, LabeledElement node) {
		visage.setAttribute(el,node);		
	}

	@Override
	public Numeric getValue() {
		// As a value the wrapper reads as undefined, while isUndefined still reports false.
		return Undefined.VALUE;
	}

	@Override
	public boolean isEqualTo(Numeric a) {
		// Always false, even when compared with itself or a copy.
		return false;
	}

	public Numeric copy() {
		// The copy shares the same algorithm object, so attribute changes through either wrapper
		// reach the same algorithm.
		return new VisageWrapper(owner,visage);
	}

	@Override
	public boolean isUndefined() {
		return false;
	}

	public int getType() {
		// Type 15 differs from the codes 1, 2, 11, 13 and 14 that the formulas here test, so none
		// of their branches accept this value.
		return 15;
	}

	@Override
	public boolean isConstant() {
		return false;
	}

	public String describe() {
		return visage.toString();
	}
	@Override
	public boolean isLocked() {
		return false;
	}

}
