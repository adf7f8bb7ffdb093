package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * Pooled port node that fills the view with the colours of a provider (a colour plot). The fill
 * task is kept, so the filling continues from frame to frame.
 */
public class GenericElement extends PortNode {

	private Vec center = new Vec();
	private Vec near = new Vec();
	private ColorProvider owner;
	private int offset, border;
	private TiledFillTask task;

	private static ObjectPool pool = new ObjectPool(new GenericElementFactory());

	public static GenericElement obtain(Vec center, Vec near, ColorProvider owner, int offset,
			int border) {
		// A reused instance keeps its old fill task unless init gets a different provider.
		GenericElement e = (GenericElement) pool.acquire();
		e.init(center, near, owner, offset, border);
		return e;
	}

	public void init(Vec center, Vec near, ColorProvider owner, int offset, int border) {
		this.center.copyFrom(center);
		this.near.copyFrom(near);
		// A new provider starts the filling over.
		if (this.owner != owner) {
			task = null;
		}
		this.owner = owner;
		this.offset = offset;
		this.border = border;
	}

	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		// The painter returns the task it used; keeping it lets the next frame continue the
		// filling.
		task = painter.drawShaded(center, near, owner, offset, border, g, task);
	}

	@Override
	public PortNode copyNode() {
		// The copy comes from the pool and shares the provider.
		return obtain(center, near, owner, offset, border);
	}

	@Override
	public int nodeCount() {
		return 29;
	}

	@Override
	public void attachChild(PortNode node) {
		// The node must be a GenericElement, or the cast throws ClassCastException.
		GenericElement o = (GenericElement) node;
		init(o.center, o.near, o.owner, o.offset, o.border);
	}

	@Override
	public void onDetach() {
		// The task is dropped before release, so the instance goes back to the pool without
		// holding the old filling.
		task = null;
		pool.release(this);
	}
}
