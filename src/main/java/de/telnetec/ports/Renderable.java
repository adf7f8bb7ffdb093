/*
 * Gives a view port what it needs to draw an element: anchors, render type, appearance, renderer
 * and selection owner.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Point2D;

public interface Renderable {
	public Point2D getAnchor(int n);
	public int renderType();
	public ViewPort getPort();
	public void setRenderer(EuclideanShape s);
	public boolean getLiteralRendering();
	public Appearance getAppearance();
	public PGElement getSelectionMaster();
}
