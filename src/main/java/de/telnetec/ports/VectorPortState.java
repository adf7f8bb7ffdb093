/*
 * Pooled draw node holding copies of two vectors, a closed flag and a draw target. obtain takes an
 * instance from the shared pool and fills it through init; paintNode passes the stored values to
 * the painter's drawEdge; onDetach hands the instance back to the pool; copyNode obtains a fresh
 * pooled instance with the same values.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.api.DrawTarget;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class VectorPortState extends PortNode {

	private boolean closed;
	private DrawTarget owner;
	@Override
	public int nodeCount() {
		return 603;
	}
	private Vec startVec = new Vec();
	private Vec endVec = new Vec();
	private static ObjectPool pool = new ObjectPool(new Allocator());
	@Override
	public void onDetach() {
		pool.release(this);
	}
	@Override
	public void paintNode(Graphics2D g2, PortPainter painter) {
		painter.drawEdge(g2, startVec, endVec, closed, owner);
	}

	public static VectorPortState obtain(final Vec startVec, final Vec endVec, final boolean closed, DrawTarget owner) {
		VectorPortState s = (VectorPortState) pool.acquire();
		s.init(startVec, endVec, closed, owner);
		return s;
	}

	/**
	 * Copies both vectors into the node's own instances, so callers may change theirs afterwards.
	 */
	public void init(final Vec startVec, final Vec endVec, final boolean closed, DrawTarget owner) {
		this.startVec.copyFrom(startVec);
		this.endVec.copyFrom(endVec);
		this.owner = owner;
		this.closed = closed;
	}

	@Override
	public PortNode copyNode() {
		return obtain(startVec, endVec, closed, owner);
	}
	@Override
	public void attachChild(PortNode p) {
		// Overwrites this node's values with another node's; any other node type fails with a
		// ClassCastException.
		VectorPortState o=(VectorPortState)p;
		init(o.startVec,o.endVec,o.closed,o.owner);
	}


}
