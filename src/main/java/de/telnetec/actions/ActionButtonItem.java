/*
 * Wraps one button, made by Widgets.createButton from an image name and tooltip, as an
 * InputHandler so it can be placed like other handlers. The constructor attaches the given
 * ActionListener, so clicks go straight to it, and the button serves as the view component and, by
 * cast, as the mouse and motion listener. The attribute and listener parts of the interface do
 * nothing useful: no attributes are listed, every keyed get or set throws CommandException, and
 * change listeners are ignored.
 */
package de.telnetec.actions;

import app.ui.Button;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.InputHandler;
import app.ui.KernelAttributes;
import app.ui.Subsystem;
import app.ui.ViewComponent;
import app.ui.Widgets;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class ActionButtonItem implements InputHandler {

	private Button b;

	/**
	 * A new empty list with capacity zero is returned on each call.
	 */
	public Vector getAttributes() {
		return new Vector(0);
	}

	public void setAttribute(LabeledElement element, LabeledElement attribute) {
		KernelAttributes.loadAttribute(this, element, attribute);
	}

	public void setStringAttribute(String name, String value) {
		KernelAttributes.loadAttributeByName(this, name, value);
	}

	public void setAttribute(CommandKey key, CommandArgument value) throws CommandException {
		switch (key.getCode()) {
		default:
			throw new CommandException(this, key, value);
		}
	}

	public Object getAttribute(CommandKey key, ValueFormat value) throws CommandException {
		switch (key.getCode()) {
		default:
			throw new CommandException(this, key, null);
		}
	}

	public Subsystem[] getSubsystems() {
		return EMPTY;
	}

	public void addListener(ChangeListener2 paintable) {
	}

	public void removeListener(ChangeListener2 paintable) {
	}

	public ActionButtonItem(String buttonImage, String tooltip, ActionListener listener) {
		b = Widgets.createButton(buttonImage, tooltip);
		b.addActionListener(listener);
	}

	public ViewComponent getComponent() {
		return b;
	}

	/**
	 * The cast works only if the object from Widgets.createButton implements MouseListener,
	 * otherwise it throws ClassCastException; the same holds for MouseMotionListener below.
	 */
	public MouseListener getMouseListener() {
		return (MouseListener) b;
	}

	public MouseMotionListener getMouseMotionListener() {
		return (MouseMotionListener) b;
	}
}
