/*
 * A dockable element that shows a fixed string, set through setText and starting empty.
 * formatValue returns it whatever format is asked for.
 */
package de.telnetec.geometry;

import de.telnetec.api.DrawBuffer;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

public class TextDockable extends AbstractDockablePG {
	private String text = "";

	public DrawBuffer helper = new DrawBuffer();

	public TextDockable(Dispatcher d) {
		super(d);
	}

	public void setText(String t) {
		text = t;
	}

	@Override
	public String formatValue(ValueFormat value) {
		return text;
	}

	@Override
	public ElementHandler accept(PortFactory3 v) {
		return v.createPort(this);
	}
}
