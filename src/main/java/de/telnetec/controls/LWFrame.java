/*
 * A Frame that implements ComponentListener, but its four handlers have empty bodies, so any
 * component events it receives change nothing.
 */
package de.telnetec.controls;

import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
*   A lightweight Frame.
*/
public class LWFrame extends Frame implements ComponentListener
{
	
	/**
	 * Final, so a subclass cannot override this handler to react to resizing.
	 */
	public final void componentResized(ComponentEvent e){}
	
	public final void componentMoved(ComponentEvent e){}
	
	public final void componentShown(ComponentEvent e){}
	
	public final void componentHidden(ComponentEvent e){}
}
