/*
 * A text element that, when set as the label for a labeled value, marks that value's element as
 * filled. It supplies no port.
 */
package de.telnetec.geometry;

import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

public class PGLabel extends TextElement {
	public PGLabel(de.telnetec.ports.Dispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	public void setLabelFor(LabeledElement o) {
		showElement(o.element);
	}

	public void showElement(PGElement o) {
		o.style.setFilled(true);
	}

	@Override
	public ElementHandler accept(PortFactory3 x) {
		return null;
	}
}
