package de.telnetec.api.visage;

import core.CanvasPanel;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import core.ControlHandler;
import core.ElementHandler;
import app.ui.KernelAttributes;
import app.ui.ScriptException;
import app.ui.Subsystem;

import de.telnetec.geometry.ElementEvent;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueContext;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Element handler for the algorithm element; command key 170 switches it on and off.
 */
class AlgorithmElementHandler implements ElementHandler {

	private Vector options;
	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;
	private CanvasPanel panel;

	final Algorithm owner;

	boolean enabled;

	public AlgorithmElementHandler(Algorithm owner) {
		this.owner = owner;
		enabled = true;

		this.options = new Vector(1);
		this.mouseListener = new AlgorithmMouseListener(this);
		this.mouseMotionListener = new AlgorithmMouseMotionListener(this);
		// The panel doubles as the control handler returned by getControlHandler.
		this.panel = new AlgorithmControlHandler(this);

		options.add(Algorithm.ELEMENT_TYPE);
	}

	public Vector getElementList() {
		return options;
	}

	public void setAttribute(LabeledElement source, LabeledElement dest) {
		KernelAttributes.setAttribute(this, source, dest);
	}

	public void setKernelParameter(String param, String value) {
		KernelAttributes.setKernelParameter(this, param, value);
	}
	public void setValue(CommandKey key, CommandArgument value)
			throws CommandException, ScriptException {
		switch (key.getId()) {
		// Only key 170 is supported; any other key raises CommandException.
		case 170:
			enabled = value.getBoolean();
			break;
		default:
			throw new CommandException(this, key, value);
		}
	}

	public Object getCustomValue(CommandKey key, ValueContext vc)
			throws CommandException {
		switch (key.getId()) {
		case 170:
			// Returned boxed because callers receive a generic Object.
			return enabled ? Boolean.TRUE : Boolean.FALSE;

		default:
			throw new CommandException(this, key, null);
		}
	}

	public Subsystem[] getSubsystems() {
		return DEFAULT_SUBSYSTEMS;
	}

	/**
	 * No reaction to added or removed elements.
	 */
	public void onElementAdded(ElementEvent pgElementEvent) {

	}

	public void onElementRemoved(ElementEvent pgElementEvent) {

	}

	public ControlHandler getControlHandler() {
		return panel;
	}

	public MouseListener getMouseListener() {
		return mouseListener;
	}

	public MouseMotionListener getMouseMotionListener() {
		return mouseMotionListener;
	}

}
