package de.telnetec.geometry.formula;

import java.util.Vector;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ScriptException;
import app.ui.Subsystem;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueContext;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

/**
 * Exposes a port dispatcher as a formula value; all calls are forwarded
 * to the dispatcher.
 */
class PortWrapper extends FormulaValue implements Subsystem, Numeric {

	final MakeEvaluator maker;
    private Dispatcher dispatcher;

    public PortWrapper(MakeEvaluator maker, Dispatcher d) {
        this.maker=maker;
		dispatcher = d;
    }

    public Numeric copy() {
        return new PortWrapper(maker, dispatcher);
    }

    public void addElement(ChangeListener2 l) {
		dispatcher.addElementListener(l);
	}

	public Object evaluate(CommandKey key, ValueContext fv)
			throws CommandException {
		return dispatcher.getCustomValue(key, fv);
	}

	public Vector getElements() {
		return dispatcher.getMenuOptions();
	}

	public Subsystem[] getSubElements() {
		return dispatcher.getSubsystems();
	}

	public void removeElement(ChangeListener2 l) {
		dispatcher.removeElementListener(l);
	}

	public void load(CommandKey key, CommandArgument arg)
			throws CommandException, ScriptException {
		dispatcher.setValue(key, arg);
	}

	public void setProperty(String key, String value) {
		dispatcher.setKernelParameter(key, value);
	}

	public void setAttribute(LabeledElement attribute, LabeledElement value) {
		dispatcher.setAttribute(attribute, value);
	}

	public int getKind() {
		return 15;
	}

	public String getName() {
		return dispatcher.getFileName();
	}

}
