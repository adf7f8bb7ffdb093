package de.telnetec.controls;

import de.telnetec.geometry.UndoRefresher;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;

/**
* An image slider.
*/

public class ImageSlider
extends Component
implements MouseListener,MouseMotionListener,Observer,UndoRefresher
{
	
	/**
	*	Called when an observed object changes
	*/
	public final void update(Observable a, Object o){}
	
	/**
	*	Called when the mouse moves onto the slider
	*/
	public final void mouseEntered(MouseEvent e){}
	
	/**
	*	Called when the mouse is dragged along the slider
	*/
	public final void mouseDragged(MouseEvent e){}
	
	/**
	 * Clicks, releases, exits and moves are ignored.
	 */
	public final void mouseClicked(MouseEvent e){}
	
	/**
	*	Called on pushing the mouse key
	*/
	public final void mousePressed(MouseEvent e){}
	
	public final void mouseReleased(MouseEvent e){}
	public final void mouseExited(MouseEvent e){}
	
	public final void mouseMoved(MouseEvent e){}
	
	/**
	 * Always returns false for any object.
	 */
	public final boolean refreshAfterUndo(Object o){return false;}
}
