package de.telnetec.api.visage;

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
 * Element handler for the adjacency matrix element; command key 167 toggles it.
 */
class AdjacencyMatrixElementHandler implements ElementHandler {

	private Vector options;
	private ControlHandler controlHandler;
	private MouseListener mouseListener;
	private MouseMotionListener mouseMotionListener;

	final AdjacencyMatrix matrix;

	boolean enabled;

	/**
	 * lastUpdate, offset and cellSize are state shared with the matrix listeners and control
	 * handler.
	 */
	long lastUpdate;

	int offset, cellSize;

	/**
	 * Creates a new instance of AdjacencyMatrixElementHandler
	 */
	public AdjacencyMatrixElementHandler(AdjacencyMatrix owner) {
		this.matrix = owner;

		options = new Vector(1);
		enabled = true;
		controlHandler = new MatrixControlHandler(this);
		mouseListener = new MatrixMouseListener(this);
		mouseMotionListener = new MatrixMotionListener(this);

		options.add(AdjacencyMatrix.ELEMENT_TYPE);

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
		// Only key 167 is accepted; other keys raise CommandException.
		case 167:
			enabled = value.getBoolean();
			break;
		default:
			throw new CommandException(this, key, value);
		}
	}

	public Object getCustomValue(CommandKey key, ValueContext vc)
			throws CommandException {
		switch (key.getId()) {
		case 167:
			// Reports the same flag that setValue writes for key 167.
			return enabled ? Boolean.TRUE : Boolean.FALSE;

		default:
			throw new CommandException(this, key, null);
		}
	}

	public Subsystem[] getSubsystems() {
		// Uses the matrix's own subsystems instead of the default set.
		return AdjacencyMatrix.SUBSYSTEMS;
	}

	/**
	 * Element add and remove events are ignored.
	 */
	public void onElementAdded(ElementEvent pgElementEvent) {

	}

	public void onElementRemoved(ElementEvent pgElementEvent) {

	}

	public ControlHandler getControlHandler() {
		return controlHandler;
	}

	public MouseListener getMouseListener() {
		return mouseListener;
	}

	public MouseMotionListener getMouseMotionListener() {
		return mouseMotionListener;
	}

}
