/*
 * Chooses the handler class drawn in a TextPort for each element type, and every handler shares
 * the same port. Several types share one class: ArcPoints and Circle get BoxPort, GeometryElement
 * and Segment2 get GeometryPort, and Relaxation and Shape get BasicPort. Java selects among these
 * overloads by the argument's compile-time type, so an element passed under a supertype reaches
 * the overload for that supertype, not the most specific one.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ConvexPolygon;
import de.telnetec.geometry.DistanceElement;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.LabelElement;
import de.telnetec.geometry.MatrixStack;
import de.telnetec.geometry.PGAlphaNumber;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PGTG;
import de.telnetec.geometry.PGTriangle;
import de.telnetec.geometry.PointAnimator;
import de.telnetec.geometry.DockableLabel;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.Shape;
import de.telnetec.geometry.TextDockable;

class TextPortFactory extends PortFactory3 {

	/**
	 * Concrete TextPort passed to every handler; the superclass receives the same instance through
	 * super(port).
	 */
	private TextPort textPort;

	public TextPortFactory(TextPort port) {
		super(port);
		textPort = port;
	}

	@Override
	public ElementHandler createPort(ArcPoints e) {
		return new BoxPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(PointPosition e) {
		return new CirclePort(e, textPort);
	}

	@Override
	public ElementHandler createPort(GeometryElement e) {
		return new GeometryPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(Relaxation e) {
		return new BasicPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(DockableLabel e) {
		return new PointPortView(e, textPort);
	}

	@Override
	public ElementHandler createPort(Circle e) {
		return new BoxPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(PGPolygon e) {
		return new PolygonArrowPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(PGAlphaNumber e) {
		return new ArrowMarker(e, textPort);
	}

	@Override
	public ElementHandler createPort(PGTriangle e) {
		return new TrianglePort(e, textPort);
	}

	@Override
	public ElementHandler createPort(DistanceElement e) {
		return new RulerSubPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(LabelElement e) {
		return new TextPortItem(e, textPort);
	}

	@Override
	public ElementHandler createPort(Segment2 e) {
		return new GeometryPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(PointAnimator e) {
		// PointAnimator gets DefaultPort and MatrixStack gets PortView; neither class is shared
		// with another element type here.
		return new DefaultPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(MatrixStack e) {
		return new PortView(e, textPort);
	}

	@Override
	public ElementHandler createPort(Shape e) {
		return new BasicPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(ConvexPolygon e) {
		// Prints the element to standard output on every call before building the handler.
		System.out.println("fvpe pge = " + e);
		// ConvexPolygon is the only type here given a GenericElementPort, a GraphicPort that adds
		// nothing of its own.
		return new GenericElementPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(IFSElement ie) {
		return new IfsPort(ie, textPort);
	}

	@Override
	public ElementHandler createPort(PGTG pgtg) {
		return new PointPort(pgtg, textPort);
	}

	@Override
	public ElementHandler createPort(PGMElement e) {
		return new PlainPort2(e, textPort);
	}

	@Override
	public ElementHandler createPort(PGNumber e) {
		return new RulerPort(e, textPort);
	}

	@Override
	public ElementHandler createPort(TextDockable e) {
		return new GenericPort(e, textPort);
	}

}
