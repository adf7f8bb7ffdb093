package de.telnetec.ports;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.LabelElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.Shape;

// Creates the ports for the hyperbolic view; some choices depend on the polar mode
class HyperbolicPortFactory extends PortFactory3 {
    private HyperbolicPort port;

    public HyperbolicPortFactory(HyperbolicPort p) {
        super(p);

        port = p;
    }

    /**
     * Polar mode decides which class draws each point kind. Here PointPosition gets GenericPort
     * in polar mode, while GeometryElement and Segment2 get the opposite choice.
     */
    @Override
    public ElementHandler createPort(PointPosition p) {
        if (port.isPolar())
            return new GenericPort(p, port);
        return new HyperbolicPointPort(p, port);
    }


    @Override
    public ElementHandler createPort(GeometryElement element) {
        if (port.isPolar())
            return new HyperbolicPointPort(element, port);
        return new GenericPort(element, port);
    }

    @Override
    public ElementHandler createPort(Segment2 s) {
        if (port.isPolar())
            return new HyperbolicPointPort(s, port);
        return new GenericPort(s, port);
    }

    /**
     * Arcs, circles, conics, polygons and PGM elements get the same port in either mode.
     */
    @Override
    public ElementHandler createPort(ArcPoints a) {
        return new ArcSegmentPort(a, port);
    }

    @Override
    public ElementHandler createPort(Circle c) {
        return new GenericPort(c, port);
    }

    /**
     * Returns null in polar mode, so callers must accept having no port. A number (the area of
     * DefineArea, shown by its text) has no handler of its own: LabelPort draws DockableLabels only.
     */
    @Override
    public ElementHandler createPort(LabelElement g) {
        if (port.isPolar())
            return null;
        return createPort((de.telnetec.geometry.PGElement) g);
    }

    @Override
    public ElementHandler createPort(Relaxation r) {
        return new ConicPort(r, port);
    }

    @Override
    public ElementHandler createPort(Shape p) {
        return new ConicPort(p, port);
    }


    @Override
    public ElementHandler createPort(PGPolygon p) {
        return new HyperbolicPolygonPort(p, port);
    }

    @Override
    public ElementHandler createPort(PGMElement e) {
        return new SimplePort(e, port);
    }

    /**
     * Like labels, this yields null in polar mode.
     */
    @Override
    public ElementHandler createPort(IFSElement e) {
        if (port.isPolar())
            return null;
        return new HyperbolicStroke(e, port);
    }
}
