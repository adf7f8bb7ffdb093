package de.telnetec.ports;

import java.awt.Graphics;

/**
 * The viewport can support additional hints if it
 * implements Hinter. The viewport passes itself to one 
 * hinter per draw- request.
 * 
 * A hinter can draw everything with the viewport's graphics object,
 * but may get values from the viewport per method.
 */
public interface Hinter{
	/**
	 * This method is called before the portelements are drawn
	 * and should be implemented to draw everything that is so low
	 * that no portelement is ever hidden by this hint.
	 * @param g the graphics object as passed to paint()
	 * @param vp the viewport as passed to drawExtras
	 */
	public void drawPreHint(Graphics g, ViewPort vp);
	
	/**
	 * This method is called after the portelements are drawn
	 * and should be implemented to draw everything that is so high
	 * that it might always be visible.
	 * @param g the graphics object
	 * @param vp the viewport
	 */
	public void drawPostHint(Graphics g, ViewPort vp);
}
