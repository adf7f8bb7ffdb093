package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * Port node that draws the edge of an element from a to b.
 */
public class ArrowStroke extends PortNode {

	private PGElement element;
	private Vec from = new Vec();
	private Vec to = new Vec();
	private boolean outline;

	/**
	 * The vectors are copied, so the caller may reuse a and b afterwards.
	 */
	public static ArrowStroke create(PGElement element, Vec a, Vec b, boolean outline) {
		ArrowStroke s = new ArrowStroke();
		s.setValues(element, a, b, outline);
		return s;
	}

	/**
	 * The vectors are copied; the element is kept by reference.
	 */
	public void setValues(PGElement element, Vec a, Vec b, boolean outline) {
		this.element = element;
		from.copyFrom(a);
		to.copyFrom(b);
		this.outline = outline;
	}

	@Override
	public void paintNode(Graphics2D g, PortPainter painter) {
		painter.drawEdge(g, from, to, outline, null);
	}

	@Override
	public PortNode copyNode() {
		// The copy gets its own vectors but shares the element.
		return create(element, from, to, outline);
	}

	@Override
	public int nodeCount() {
		return 700;
	}

	@Override
	public void attachChild(PortNode node) {
		// The node must be an ArrowStroke, or the cast throws ClassCastException; its values
		// replace this one's.
		ArrowStroke a = (ArrowStroke) node;
		setValues(a.element, a.from, a.to, a.outline);
	}
}
