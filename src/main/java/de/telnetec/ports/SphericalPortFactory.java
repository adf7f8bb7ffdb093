/*
 * Maps each element type to a handler bound to one SphericalPort. Java picks among these overloads
 * by the argument's compile-time type. GeometryElement and Segment2 both get
 * SphericalGeometryPort, Relaxation and Shape both get SphericalPointPort, and triangles use
 * SphericalArcPort.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PGTriangle;
import de.telnetec.geometry.DockableLabel;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.Shape;

class SphericalPortFactory extends PortFactory3 {

	/**
	 * Kept with its concrete type so each handler built here receives the SphericalPort that
	 * SphericalPolygonPort casts its view port to.
	 */
	private SphericalPort sphericalPort;

	public SphericalPortFactory(SphericalPort port) {
		super(port);
		sphericalPort = port;
	}

	@Override
	public ElementHandler createPort(PointPosition e) {
		return new SphericalPositionPort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(GeometryElement e) {
		return new SphericalGeometryPort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(Segment2 e) {
		return new SphericalGeometryPort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(ArcPoints e) {
		return new SphericalArcPointsPort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(Circle e) {
		return new SphericalCirclePort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(Relaxation e) {
		return new SphericalPointPort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(Shape e) {
		return new SphericalPointPort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(DockableLabel e) {
		return new LabelPort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(PGTriangle e) {
		return new SphericalArcPort(e, sphericalPort);
	}

	/**
	 * SphericalPolygonPort also casts the element to Countable, so a PGPolygon passed here must
	 * implement it.
	 */
	@Override
	public ElementHandler createPort(PGPolygon e) {
		return new SphericalPolygonPort(e, sphericalPort);
	}

	@Override
	public ElementHandler createPort(PGMElement element) {
		return new CompositeElement(element, sphericalPort);
	}

	@Override
	public ElementHandler createPort(IFSElement ie) {
		return new PolygonDrawer(ie, sphericalPort);
	}
}
