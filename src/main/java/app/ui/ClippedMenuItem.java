/*
 * A checkbox menu item that sets an element's clipping value to 2 when checked and 0 when
 * unchecked. It then asks the port manager to refresh that element and the shared refresher to
 * repaint the port.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

public class ClippedMenuItem extends JCheckBoxMenuItem implements ItemListener {
	PGElement element;
	private Dispatcher port;

	public ClippedMenuItem(PGElement element, Dispatcher port) {
		super(Messages.menuLabel("clipped"));
		this.port = port;
		setState(element.appearance.getClipping() == 2);
		// The listener is registered only after setState, so setting the initial state does not
		// call itemStateChanged before element is assigned.
		addItemListener(this);
		this.element = element;
	}

	public void itemStateChanged(ItemEvent e) {
		element.appearance.setClipping(e.getStateChange() == ItemEvent.SELECTED ? 2
				: 0);
		port.portManager.refreshElement(element);
		Dispatcher.refresher.refresh(port);
	}

}
