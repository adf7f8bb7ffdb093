package de.telnetec.ports;

import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * A polyline node that owns its vectors; VecArrayFactory fills every slot.
 */
class VecNode extends PortNode {

	/**
	 * Fixed capacity: count must stay at most 16, and nodeCount reports the capacity rather than
	 * count.
	 */
	final Vec[] vectors = new Vec[16];

	/** Number of slots in use. */
	int count;

	@Override
	public int nodeCount() {
		return 16;
	}

	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		painter.drawPolyline(vectors, count, g);
	}

	@Override
	public PortNode copyNode() {
		VecNode n = new VecNode();
		// The new node starts with null slots, so attachChild gives it its own Vec objects; the
		// copy shares no vector with this node.
		n.attachChild(this);
		return n;
	}

	@Override
	public void attachChild(PortNode node) {
		// Takes over the points of node, which must be a VecNode.
		VecNode o = (VecNode) node;
		for (int i = 0; i < o.count; i++) {
			if (vectors[i] == null) {
				vectors[i] = new Vec();
			}
			vectors[i].copyFrom(o.vectors[i]);
		}
		count = o.count;
	}
}
