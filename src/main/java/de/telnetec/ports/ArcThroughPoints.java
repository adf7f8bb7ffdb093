/*
 * A pooled drawing node that paints an arc sector from three points and a radius through the
 * painter's drawArcSector. obtain takes an instance from a shared pool and fills it through set,
 * and onDetach hands it back, so a node must not be painted after it is detached. copyNode gives
 * each copy its own pooled instance.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class ArcThroughPoints extends PortNode {
	
	public int nodeCount() {return 700;}

	private Vec p1 = new Vec();
	private Vec p2 = new Vec();
	private Vec p3 = new Vec();
	private double radius;

	public void onDetach() {
		pool.release(this);
	}

	public void paintNode(Graphics2D g, PortPainter pp) {
		pp.drawArcSector(p1, p2, p3, radius);
	}
	private static ObjectPool pool = new ObjectPool(new StrokeFactory2());


	public static ArcThroughPoints obtain(Vec a, Vec b, Vec c, double radius) {
		ArcThroughPoints ac = (ArcThroughPoints) pool.acquire();
		ac.set(a,b,c,radius);
		return ac;
	}

	public void set(Vec a, Vec b, Vec c, double r) {

		p1.copyFrom(a);
		p2.copyFrom(b);
		p3.copyFrom(c);
		radius = r;
	}

	public PortNode copyNode() {
		return obtain(p1, p2, p3, radius);
	}

	/**
	 * Copies another ArcThroughPoints' points and radius into this node; any other node type fails
	 * the cast with a ClassCastException.
	 */
	public void attachChild(PortNode o) {
		ArcThroughPoints at = (ArcThroughPoints) o;
		set(at.p1, at.p2, at.p3, at.radius);
	}

}
