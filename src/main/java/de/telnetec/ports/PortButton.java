/*
 * Shows an element as a 50 × 30 button whose content is painted by the element's Drawable2
 * algorithm. Clicks go to the element with coordinates relative to the box's corner. update must
 * run before drawStroke, because update is where the algorithm is fetched; draw itself does
 * nothing.
 */
package de.telnetec.ports;

import app.ui.Logger;

import de.telnetec.algorithms.Drawable2;
import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;

/**
 * Shown as a 50 x 30 box whose bottom-left corner is at cachedModel.
 */
public class PortButton extends DockableRulerPort {
	private static final Logger LOG = Logger.getLogger("de.telnetec.ports.PortButton");
	private Drawable2 portAlgorithm;

	public PortButton(PGElement _el, ViewPort container) {
		super(_el, container);
		LOG.debug("new portbutton; pgel = " + _el.getClass());
	}
	
	@Override
	public void update() {
		super.update();
		portAlgorithm = (Drawable2)element.algorithm;
	}

	@Override
	public void draw(Graphics2D g) {
		return;
	}
	@Override
	public void drawStroke(Graphics2D g) {
		int sx = (int)cachedModel.x();
		int sy = (int)cachedModel.y()-30;
		
		// Fills the box with a lightly mixed background, then outlines it in the selection colour
		// or a shade.
		g.setColor(canvas.view.getBackgroundMixed(0.1));
		
		g.fillRect(sx,sy,50,30);
		g.drawRect(sx,sy,50,30);
		g.drawRect(sx-1,sy-1,52,32);
		
		g.setColor(canvas.view.getBackgroundMixed(0.1));
		g.fillRect(sx, sy, 50, 30);
		
		if (isSelectedElement())
			g.setColor(canvas.view.getSelection());
		else
			g.setColor(canvas.view.getShade(0.3));

		g.drawRect(sx, sy, 50, 30);
		g.drawRect(sx-1,sy-1,52,32);
		portAlgorithm.paint(g,sx,sy,canvas);
	}
	
	@Override
	public boolean hitTest(int x,int y) {
		int sx = (int)cachedModel.x();
		int sy = (int)cachedModel.y()-30;
		
		// The comparisons are strict, so points on the border are not hits.
		return (( x > sx ) && ( x < ( sx + 50 ))
				   && ( y > sy ) && ( y < ( sy + 30 ))) ;
	}
	
	@Override
	int getStep() {
		return 50;
	}
	
	@Override
	public boolean handleClick(Dispatcher source,int mx,int my) {
		// Offsets are measured from cachedModel, the box's bottom-left corner, so ry is zero or
		// negative inside the box; e.g. a click 10 px above the corner gives ry = -10.
		int rx = (int)(mx - cachedModel.x());
		int ry = (int)(my - cachedModel.y());

		return element.onClick( rx, ry, null);
	}
	
	
}
