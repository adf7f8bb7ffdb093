package de.telnetec.geometry.formula;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ScriptException;
import app.ui.Subsystem;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.geometry.ElementListener;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.MessageLog;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

/**
 * Wraps a GraphAlgorithm as a value of type 15 and forwards every Subsystem call to it.
 */
class VisageWrapper extends FormulaValue implements Subsystem, Numeric{
	final NameFormula owner;
	public VisageWrapper(NameFormula owner, GraphAlgorithm algo){
		this.owner=owner;
		this.visage=algo;
	}
	
private de.telnetec.api.visage.GraphAlgorithm visage;
	public void addChild(ElementListener listener) {
		visage.addChild(listener);
	}

	public Object getAttribute(CommandKey key, MessageLog logger)
			throws CommandException {
		return visage.getAttribute(key, logger);
	}

	public Vector getChildren() {
		return visage.getChildren();
	}

	public Subsystem[] getChildArray() {
		return visage.getChildArray();
	}

	public void removeChild(ElementListener listener) {
		visage.removeChild(listener);
		
	}

	public void setAttributeValue(CommandKey key, CommandArgument value)
			throws CommandException, ScriptException {
		visage.setAttributeValue(key, value);
		
	}

	public void setProperty(String key, String value) {
		visage.setProperty(key, value);
	}

	public void setAttribute(LabeledElement el, LabeledElement node) {
		visage.setAttribute(el,node);		
	}

	@Override
	public Numeric getValue() {
		return Undefined.VALUE;
	}

	/**
	 * Always false, so a wrapper never equals anything, itself included.
	 */
	@Override
	public boolean isEqualTo(Numeric a) {
		return false;
	}

	/**
	 * The copy wraps the same algorithm instance.
	 */
	public Numeric copy() {
		return new VisageWrapper(owner,visage);
	}

	@Override
	public boolean isUndefined() {
		return false;
	}

	public int getType() {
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
