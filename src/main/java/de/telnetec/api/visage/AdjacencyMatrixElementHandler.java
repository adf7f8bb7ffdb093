/*
 * Input handler bound to one AdjacencyMatrix. The constructor builds a control component, a mouse
 * listener and a motion listener, and gives each of them this handler, so they reach the matrix
 * and the enabled flag through it. Attribute calls by element or by name are passed to
 * KernelAttributes. Keyed calls accept only key id 167, which reads or writes the enabled flag as
 * a boolean.
 */
package de.telnetec.api.visage;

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

class AdjacencyMatrixElementHandler implements InputHandler {

	private Vector options;
	private ViewComponent controlHandler;
	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;

	final AdjacencyMatrix matrix;

	boolean enabled;

	long lastUpdate;

	int offset, cellSize;

	/**
	 * Creates a new instance of AdjacencyMatrixElementHandler
	 */
	public AdjacencyMatrixElementHandler(AdjacencyMatrix owner) {
		this.matrix = owner;

		// The constructor adds a single entry, the matrix element type, and getAttributes hands
		// out this same Vector rather than a copy.
		options = new Vector(1);
		enabled = true;
		controlHandler = new MatrixControlHandler(this);
		mouseListener = new MatrixMouseListener(this);
		mouseMotionListener = new MatrixMotionListener(this);

		options.add(AdjacencyMatrix.ELEMENT_TYPE);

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
		// Key 167 takes the argument's boolean. Any other id here, and any id but 167 in
		// getAttribute, raises CommandException carrying the key and value.
		switch (key.getId()) {
		case 167:
			enabled = value.getBoolean();
			break;
		default:
			throw new CommandException(this, key, value);
		}
	}

	public Object getAttribute(CommandKey key, ValueFormat vc)
			throws CommandException {
		switch (key.getId()) {
		case 167:
			return enabled ? Boolean.TRUE : Boolean.FALSE;

		default:
			throw new CommandException(this, key, null);
		}
	}

	/**
	 * Returns the matrix class's shared SUBSYSTEMS array rather than an empty one.
	 */
	public Subsystem[] getSubsystems() {
		return AdjacencyMatrix.SUBSYSTEMS;
	}

	public void addListener(ChangeListener2 pgElementEvent) {

	}

	public void removeListener(ChangeListener2 pgElementEvent) {

	}

	public ViewComponent getComponent() {
		return controlHandler;
	}

	public MouseListener getMouseListener() {
		return mouseListener;
	}

	public MouseMotionListener getMouseMotionListener() {
		return mouseMotionListener;
	}

}
