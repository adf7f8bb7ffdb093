/*
 * Base for screen shapes: draw and recalc do nothing and both hit tests report no hit, so
 * subclasses override what they render.
 */
package de.telnetec.ports;

import java.awt.Graphics;

public class EuclideanShape {
	public int renderType=0;

	public Renderable alias;

	public void draw(Graphics g) {
		
	}
	
	public int getRenderType() {
		return renderType;
	}
	
	public void setAlias(Renderable a) {
		alias=a;
	}
	
	public void setRenderType(int val) {
		renderType=val;
	}
	
	public void recalc() {
		
	}
	
	public boolean isHot(int x, int y) {
		return false;
	}
	public boolean isHotAll(int x, int y) {
		return false;
	}

	
	
}
