/*
 * Input handler bound to one Algorithm, built like the other element handlers in this package. The
 * mouse listener, motion listener and control panel are each created with this handler, and the
 * options list carries the algorithm element type. Keyed attribute access recognizes only key id
 * 170, which maps to the enabled flag. Loads by element or by name are passed to KernelAttributes.
 */
package de.telnetec.api.visage;

import app.ui.BlankComponent;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.InputHandler;
import app.ui.KernelAttributes;
import app.ui.ScriptException;
import app.ui.Subsystem;
import app.ui.ViewComponent;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class AlgorithmElementHandler implements InputHandler {

	private Vector options;
	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;
	private BlankComponent panel;

	final Algorithm owner;

	boolean enabled;

	public AlgorithmElementHandler(Algorithm owner) {
		this.owner = owner;
		enabled = true;

		this.options = new Vector(1);
		this.mouseListener = new MouseHandler(this);
		this.mouseMotionListener = new AlgorithmMouseMotionListener(this);
		// The panel is an AlgorithmControlHandler, and getComponent returns it as the
		// ViewComponent.
		this.panel = new AlgorithmControlHandler(this);

		options.add(Algorithm.ELEMENT_TYPE);
	}

	public Vector getAttributes() {
		return options;
	}

	public void setAttribute(LabeledElement source, LabeledElement dest) {
		KernelAttributes.loadAttribute(this, source, dest);
	}

	public void setStringAttribute(String param, String value) {
		KernelAttributes.loadAttributeByName(this, param, value);
	}
	public void setAttribute(CommandKey key, CommandArgument value)
			throws CommandException, ScriptException {
		// Key 170 takes the argument's boolean; any other id throws CommandException with the key
		// and value.
		switch (key.getId()) {
		case 170:
			enabled = value.getBoolean();
			break;
		default:
			throw new CommandException(this, key, value);
		}
	}

	public Object getAttribute(CommandKey key, ValueFormat vc)
			throws CommandException {
		// Reports enabled as one of the shared Boolean constants; unknown ids throw with a null
		// value.
		switch (key.getId()) {
		case 170:
			return enabled ? Boolean.TRUE : Boolean.FALSE;

		default:
			throw new CommandException(this, key, null);
		}
	}

	/**
	 * Returns EMPTY, unlike the matrix handler, which returns its owner's subsystems.
	 */
	public Subsystem[] getSubsystems() {
		return EMPTY;
	}

	public void addListener(ChangeListener2 pgElementEvent) {

	}

	public void removeListener(ChangeListener2 pgElementEvent) {

	}

	public ViewComponent getComponent() {
		return panel;
	}

	public MouseListener getMouseListener() {
		return mouseListener;
	}

	public MouseMotionListener getMouseMotionListener() {
		return mouseMotionListener;
	}

}
