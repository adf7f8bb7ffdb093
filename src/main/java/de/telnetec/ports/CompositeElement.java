/*
 * Element group handler adding no behaviour; the constructor forwards element and viewport.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class CompositeElement extends ElementGroup {

	public CompositeElement(PGElement element, ViewPort canvas)
	{
		super(element, canvas);
	}
	
		
}
