/*
 * Wraps a Dispatcher so it can serve both as a formula value and as a Subsystem. Listener,
 * attribute and subsystem calls pass straight to the dispatcher. The value's name is the
 * dispatcher's file name, and its type is fixed at 15.
 */
package de.telnetec.geometry.formula;

import java.util.Vector;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ScriptException;
import app.ui.Subsystem;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

/**
 * Exposes a port dispatcher as a formula value; all calls are forwarded
 * to the dispatcher.
 */
class PortWrapper extends FormulaValue implements Subsystem, Numeric {

	/**
	 * Kept so that copy can hand it to the new wrapper.
	 */
	final MakeEvaluator maker;
    private Dispatcher dispatcher;

    public PortWrapper(MakeEvaluator maker, Dispatcher d) {
        this.maker=maker;
		dispatcher = d;
    }

    public Numeric copy() {
        // A copy wraps the same dispatcher object, so attribute changes made through either
        // wrapper are seen by both.
        return new PortWrapper(maker, dispatcher);
    }

    public void addListener(ChangeListener2 l) {
		dispatcher.addListener(l);
	}

	public Object getAttribute(CommandKey key, ValueFormat fv)
			throws CommandException {
		// Any CommandException from the dispatcher reaches the caller unchanged.
		return dispatcher.getAttribute(key, fv);
	}

	public Vector getAttributes() {
		return dispatcher.getAttributes();
	}

	public Subsystem[] getSubsystems() {
		return dispatcher.getSubsystems();
	}

	public void removeListener(ChangeListener2 l) {
		dispatcher.removeListener(l);
	}

	public void setAttribute(CommandKey key, CommandArgument arg)
			throws CommandException, ScriptException {
		// CommandException and ScriptException from the dispatcher reach the caller unchanged.
		dispatcher.setAttribute(key, arg);
	}

	public void setStringAttribute(String key, String value) {
		dispatcher.setStringAttribute(key, value);
	}

	public void setAttribute(LabeledElement attribute, LabeledElement value) {
		dispatcher.setAttribute(attribute, value);
	}

	public int getType() {
		return 15;
	}

	public String getName() {
		return dispatcher.getFileName();
	}

}
