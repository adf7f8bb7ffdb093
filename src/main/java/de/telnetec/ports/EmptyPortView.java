/*
 * Stands for an element that has no on-screen form: both drawing and updating do nothing.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;

public class EmptyPortView extends ElementHandler {

	public EmptyPortView(PGElement _el,ViewPort container) {
		super(_el,container);
	}

	@Override
	public void draw(Graphics2D g) {
		return;
	}

	@Override
	public void update() {
		return;
	}

}
