/*
 * A pooled drawing node that paints an image along the edge between two points. It passes flip,
 * transform, opacity and alignment to the painter's drawTexturedEdge. obtain takes an instance
 * from a shared pool and fills it through set, and onDetach returns it, so a detached node must
 * not be painted again. copyNode gives each copy its own pooled instance, while attachChild
 * overwrites this node with another ImageElement's state and fails the cast for other node types.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.api.DrawTarget;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ImageElement extends PortNode {

	public int nodeCount() { return 602; }

	private boolean flip;
	private DrawTarget transform;
	private BufferedImage image;
	private float opacity;
	private int alignment;
	private Vec first = new Vec();
	private Vec second = new Vec();

	public void onDetach() {
		pool.release(this);
	}

	public void paintNode(Graphics2D g, PortPainter pp) {
		pp.drawTexturedEdge( 
			g, 
			first, 
			second, 
			flip, 
			transform, 
			image, 
			opacity, 
			alignment);
	}

	private static ObjectPool pool = new ObjectPool(new ElementFactory());

	public static ImageElement obtain(
		Vec a, 
		Vec b, 
		boolean flip, 
		DrawTarget transform, 
		BufferedImage image, 
		float opacity, 
		int alignment
		) {
			ImageElement ac = (ImageElement) pool.acquire();
			ac.set( a, b, flip, transform, image, opacity, alignment);
			return ac;
	}

	public void set(
		Vec a, 
		Vec b, 
		boolean flip, 
		DrawTarget transform, 
		BufferedImage image, 
		float opacity, 
		int alignment
		) 
	{
		// The points go into this node's own Vec fields through copyFrom, while transform and
		// image are kept as references.
		this.first.copyFrom(a);
		this.second.copyFrom(b);
		this.transform = transform;
		this.flip = flip;
		this.image = image;
		this.opacity = opacity;
		this.alignment = alignment;
	}

	@Override
	public PortNode copyNode() {
		return obtain( this.first, this.second, flip, transform, image, opacity, alignment);
	}

	public void attachChild(PortNode o) {
		ImageElement at = (ImageElement) o;
		set(at.first, 
			at.second, 
			at.flip, 
			at.transform, 
			at.image, 
			at.opacity, 
			at.alignment);
	}

}
