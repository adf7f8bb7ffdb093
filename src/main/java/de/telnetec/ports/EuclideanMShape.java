/*
 * Groups several shapes into one. Drawing, recalculation, render type and alias are passed to each
 * shape in the vector in order, and a hit on any one of them counts as a hit on the group.
 */
package de.telnetec.ports;

import java.awt.Graphics;
import java.util.Vector;

public class EuclideanMShape extends EuclideanShape {
	/**
	 * Holds EuclideanShape objects. setAlias and setRenderType reach only the shapes already
	 * present, so shapes added later must be set up separately.
	 */
	public Vector shapes=new Vector();

	public void draw(Graphics g) {
		for (int i = 0; i < shapes.size(); i++) {
			((EuclideanShape)shapes.elementAt(i)).draw(g);
		}					
	}		
	
	public void setRenderType(int val) {
		renderType=val;
		for (int i = 0; i < shapes.size(); i++) {
			((EuclideanShape)shapes.elementAt(i)).setRenderType(val);
		}					
	}
	public void setAlias(Renderable a) {
		alias=a;
		for (int i = 0; i < shapes.size(); i++) {
			((EuclideanShape)shapes.elementAt(i)).setAlias(a);
		}					
	}
	
	public void recalc() {
		for (int i = 0; i < shapes.size(); i++) {
			((EuclideanShape)shapes.elementAt(i)).recalc();
		}					
	}

	public boolean isHot(int tx, int ty) {
		for (int i = 0; i < shapes.size(); i++) {
			if ((((EuclideanShape) shapes.elementAt(i)).isHot(tx, ty))) {
				return true;
			}
		}
		return false;
	}

	public boolean isHotAll(int tx, int ty) {
		for (int i = 0; i < shapes.size(); i++) {
			if ((((EuclideanShape) shapes.elementAt(i)).isHotAll(tx, ty))) {
				return true;
			}
		}
		return false;
	}
	
	
	
}
