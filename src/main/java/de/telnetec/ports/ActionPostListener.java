package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Selects the elements of a popup menu when its inspect item is chosen, so that the inspector
 * shows them.
 */
class ActionPostListener implements ActionListener {

	final Dispatcher owner;
	final Vector elements;

	ActionPostListener(Dispatcher owner, Vector elements) {
		this.owner = owner;
		this.elements = elements;
	}

	public void actionPerformed(ActionEvent e) {
		// Each element is selected one by one, and a single repaint follows after all of them.
		for (int i = 0; i < elements.size(); i++) {
			owner.geometryManager.setSelected((PGElement) elements.elementAt(i), true);
		}
		Dispatcher.refresher.requestRepaint(owner);
	}
}
