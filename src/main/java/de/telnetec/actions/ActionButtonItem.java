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
import de.telnetec.geometry.QueryArgument;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class ActionButtonItem implements InputHandler {

	private Button b;

	public Vector getChildren() {
		return new Vector(0);
	}

	public void setAttribute(LabeledElement element, LabeledElement attribute) {
		KernelAttributes.loadAttribute(this, element, attribute);
	}

	public void setStringAttribute(String name, String value) {
		KernelAttributes.loadAttributeByName(this, name, value);
	}

	public void applyChange(CommandKey key, CommandArgument value) throws CommandException {
		switch (key.getCode()) {
		default:
			throw new CommandException(this, key, value);
		}
	}

	public Object queryValue(CommandKey key, QueryArgument value) throws CommandException {
		switch (key.getCode()) {
		default:
			throw new CommandException(this, key, null);
		}
	}

	public Subsystem[] getChildElements() {
		return DEFAULT_CHILD_ELEMENTS;
	}

	public void onPress(ChangeListener2 paintable) {
	}

	public void onRelease(ChangeListener2 paintable) {
	}

	public ActionButtonItem(String buttonImage, String tooltip, ActionListener listener) {
		b = Widgets.createButton(buttonImage, tooltip);
		b.addActionListener(listener);
	}

	public ViewComponent getComponent() {
		return b;
	}

	public MouseListener getMouseListener() {
		return (MouseListener) b;
	}

	public MouseMotionListener getMouseMotionListener() {
		return (MouseMotionListener) b;
	}
}
