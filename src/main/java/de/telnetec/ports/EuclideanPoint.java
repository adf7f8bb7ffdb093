/*
 * Maps the point's coordinate to the screen position dp1 and sizes the point from its appearance.
 * When appearance rendering is on, a shape built from a ScribbledShape takes over drawing and hit
 * testing.
 */
package de.telnetec.ports;

import de.telnetec.animations.ScribbledShape;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.math.Point2D;

import java.awt.Graphics;

public class EuclideanPoint extends GenericPoint implements Renderable{
	public EuclideanShape renderer;

	public Point2D getAnchor(int where) {
		switch (where) {
			// Every anchor index yields the same screen position dp1.
			case 1: return dp1;	
			default: return dp1;
		}
	}	
	
	
	public int renderType() {
		return 4;
	}
	
	public void setRenderer(EuclideanShape r) {
		renderer=r;
	}
	
	public ViewPortElement init(PGElement idea, ViewPort myPort) {
		super.init(idea, myPort);
		createRenderer();
		return this;
	}
	
	private void createRenderer() {
		// Without a ScribbledShape special, renderer stays null.
		if (idea.special instanceof ScribbledShape) {
			((ScribbledShape)idea.special).createRenderer(this);
		} 
	}
	
			
	
	public void recalc() { 
		PGFlat idea=(PGFlat)this.idea;
		// protectCoord keeps the value isATrace had at the previous call, so a trace keeps its
		// stored coord0 instead of following the idea.
		if(!protectCoord) coord0.assign(idea.coord);
		protectCoord = isATrace;
		myPort.toPoint(coord0,dp1);

		Appearance app = getAppearance();
		
		
		size=app.primalSize;
		calcInnerSize();
		super.recalc();
		valid= valid && !idea.coord.isAlmostInfinity();

		
		if (renderer!=null && app.rendering) {
			renderer.recalc();
		}
	}

	public void draw(Graphics g) {
		Appearance app = getAppearance();

		// A zero primalSize falls back to the default drawing even when a renderer exists.
		if (renderer!=null && app.rendering && app.primalSize!=0) {
			renderer.draw(g);
		} else {
			draw(g,true);
		}
	}

   public boolean isHot(int x, int y) {
   	if (renderer!=null && idea.appearance.rendering ) {
   		return renderer.isHot(x,y );
   	} 
       return super.isHot(x,y);
   }		

   public boolean isHotAll(int x, int y) {
   	if (renderer!=null && idea.appearance.rendering ) {
   		return renderer.isHotAll(x,y);
   	} 
       return super.isHotAll(x,y);
   }		

	
}
