/*
 * GraphicPort variant that only forwards its element and view port to the parent.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;

public class GenericElementPort extends GraphicPort
{
	public GenericElementPort(PGElement element, ViewPort canvas)
	{
		super(element, canvas);
	}
	
	
}
