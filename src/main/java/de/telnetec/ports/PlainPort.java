/*
 * obtain sets the kind from a static pool and copies the two points in; copyNode fills another
 * pooled instance through attachChild, and onDetach hands the node back to the pool. nodeCount
 * reports the kind.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * Pooled port node for a line segment between two points given as the first columns of two
 * matrices. Kind 400 draws it solid, 401 dashed.
 */
public class PlainPort extends PortNode {

	private int kind;
	private Vec from = new Vec();
	private Vec to = new Vec();

	private static ObjectPool pool = new ObjectPool(new PlainPortFactory());

	public static PlainPort obtain(int kind, Matrix a, Matrix b) {
		PlainPort p = (PlainPort) pool.acquire();
		p.kind = kind;
		p.init(a, b);
		return p;
	}

	public void init(Matrix a, Matrix b) {
		// Only the first column (re00, re10, re20) of each matrix is kept.
		from.setReal3(a.re00, a.re10, a.re20);
		to.setReal3(b.re00, b.re10, b.re20);
	}

	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		painter.setDashed(kind == 401);
		painter.drawEdge(g, from, to, false, null);
		// Dashing is switched off after the edge, so later nodes drawn by the same painter are
		// solid.
		painter.setDashed(false);
	}

	@Override
	public PortNode copyNode() {
		PlainPort p = (PlainPort) pool.acquire();
		p.attachChild(this);
		return p;
	}

	@Override
	public int nodeCount() {
		return kind;
	}

	@Override
	public void attachChild(PortNode node) {
		PlainPort o = (PlainPort) node;
		kind = o.kind;
		from.copyFrom(o.from);
		to.copyFrom(o.to);
	}

	@Override
	public void onDetach() {
		pool.release(this);
	}
}
