/*
 * Exposes a construction to Python scripts. Drawing commands go to the dispatcher's slot for one
 * layer, and creation methods build points, segments, bouncers and graph vertices or edges through
 * the dispatcher. Query methods read mouse state and look elements up by label. Script coordinates
 * enter as homogeneous (x, -y, 1), so y changes sign, and getMouseYHom negates it back. Graph
 * creation uses the dispatcher's visage when one is set and static GraphAlgorithm helpers
 * otherwise, and results come back wrapped in CindyObject.
 */
package de.telnetec.api;

import app.ui.FileIO;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.Segment;
import de.telnetec.animations.Bouncer;
import de.telnetec.api.visage.AnimatedAlgorithm;
import de.telnetec.api.visage.DirectedEdge;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;

import org.python.core.PyObject;

/**
 * Scripting interface to a construction.
 */
public class CindyApi {

    /**
     * Source of every slot, element and kernel query below.
     */
    private Dispatcher dispatcher;
    /**
     * Opened from the dispatcher's kernel id and used only to look elements up by label.
     */
    private ConstructionHandle handle;
    /**
     * Key passed to getSlot by every drawing and colour call; nothing here changes it, so all
     * output goes to the same slot.
     */
    private int layer = Integer.MIN_VALUE;

    public CindyApi(Dispatcher d) {
        dispatcher = d;
        handle = ConstructionHandle.open(d.kernelId);
    }

    /**
     * Draw a string at position (x,y).
     *
     * @param x x-Coordinate where to start drawing
     * @param y y-Coordinate where to start drawing
     * @param s String to draw
     */
    public void drawString(double x, double y, String s) {
        // Adds a label at (x, y) as given, without the y sign change used by the Hom variants.
        dispatcher.getSlot(layer).addLabel(x, y, s);
    }

    public void drawLine(double x, double y, double x2, double y2) {
        // Records the two corner pairs through the slot's addRectangle.
        dispatcher.getSlot(layer).addRectangle(x, y, x2, y2);
    }

    public void drawSegmentHom(double x, double y, double x2, double y2) {
        // Both ends become homogeneous vectors with y negated, so (2, 3) becomes (2, -3, 1).
        dispatcher.getSlot(layer).addLineTo(
                new Vec(x, -y, 1),
                new Vec(x2, -y2, 1),
                false, null);
    }

    public void drawPoint(Vec loc) {
        // loc is passed unchanged, so it must already follow the slot's homogeneous convention.
        dispatcher.getSlot(layer).addVertexOp(loc);
    }

    public void drawPointHom(double x, double y) {
        dispatcher.getSlot(layer).addVertexOp(new Vec(x, -y, 1));
    }

    public void drawPointXY(double x, double y) {
        dispatcher.getSlot(layer).addPoint(x, y);
    }

    /**
     * The scripts' drawpoint with one argument: the tuple (x, y), drawn as drawPointXY.
     */
    public void drawPointTuple(PyObject xy) {
        // Reads items 0 and 1 of the Python sequence as doubles; any further items are ignored.
        drawPointXY(xy.__getitem__(0).asDouble(), xy.__getitem__(1).asDouble());
    }

    /**
     * The scripts' drawsegment: the segment between two points of the construction.
     */
    public void drawSegment(CindyObject a, CindyObject b) {
        // Uses the coordinate vectors of both elements, which must be PointPosition instances or
        // the cast in vectorOf fails.
        dispatcher.getSlot(layer).addLineTo(vectorOf(a), vectorOf(b), false, null);
    }

    public Vertex createVertex(double x, double y) {
        // The point is created first, so both branches give the vertex role to an element that is
        // already in the construction.
        CindyObject co = createPointNoLabel(x, y);
        GraphAlgorithm vis = dispatcher.getVisage();
        // Without a visage the element is marked through the static helper and wrapped directly;
        // with one, the visage registers it and its graph view produces the Vertex.
        if (vis == null) {
            GraphAlgorithm.makeVertex(co.getElement(), dispatcher, null);
            return new Vertex(co);
        } else {
            vis.createVertex(co.getElement());
            return vis.createGraphView().addVertex(co);
        }
    }

    public UndirectedEdge createUndirectedEdge(Vertex v1, Vertex v2) {
        // The segment between the two vertex points is the edge's geometric element.
        CindyObject collision = createSegmentNoLabel(v1.getCindyObject(), v2.getCindyObject());
        GraphAlgorithm vis = dispatcher.getVisage();
        if (vis == null) {
            GraphAlgorithm.markAsUndirected(collision.getElement());
            return new UndirectedEdge(v1, v2, collision);
        } else {
            vis.createEdge(collision.getElement());
            return vis.createGraphView().addUndirectedEdge(v1, v2, collision);
        }
    }

    public DirectedEdge createDirectedEdge(Vertex v1, Vertex v2) {
        CindyObject collision = createSegmentNoLabel(v1.getCindyObject(), v2.getCindyObject());
        PGElement pge = collision.getElement();
        // The new segment's "edge" user attribute picks the branch: "d" builds a separate coloured
        // segment, "u" yields no edge, and anything else, null included, turns this segment itself
        // into the directed edge.
        String labeldir = pge.getUserAttribute("edge");
        PGElement el1 = v1.getCindyObject().getElement();
        PGElement el2 = v2.getCindyObject().getElement();
        GraphAlgorithm vis;
        if ("d".equals(labeldir)) {
            // Returns null without adding anything when the two vertices are already connected in
            // the graph.
            if (GraphAlgorithm.areConnectedInGraph(el1, el2, dispatcher, dispatcher.getVisage()))
                return null; // vertices are already connected
            vis = dispatcher.getVisage();
            if (vis == null) {
                // A fresh blue segment between the same two points carries the directed edge in
                // this branch.
                PGElement backup = AnimatedAlgorithm.createSegmentElement(el1, el2, Color.blue, dispatcher);

                GraphAlgorithm.makeDirectedEdge(backup, dispatcher, null);
                GraphAlgorithm.applyEdgeStyle(backup);
                return new DirectedEdge(v1, v2, new CindyObject(dispatcher, backup));
            } else {
                PGElement arrowSegment = AnimatedAlgorithm.createSegmentElement(el1, el2, vis.getEdgeColor(), dispatcher);
                vis.createDirectedEdge(arrowSegment);
                vis.createGraphView().addDirectedEdge(v1, v2, new CindyObject(dispatcher, arrowSegment));
                // The edge is registered with the visage's graph view, but the caller receives
                // null.
                return null;
            }

        } else if ("u".equals(labeldir)) {
            // Nothing is marked for "u", and null is returned.
            return null;
        } else {
            vis = dispatcher.getVisage();
            if (vis == null) {
                GraphAlgorithm.makeDirectedEdge(pge, dispatcher, null);
                GraphAlgorithm.applyEdgeStyle(pge);
                return new DirectedEdge(v1, v2, new CindyObject(dispatcher, pge));
            } else {
                vis.createDirectedEdge(pge);
                vis.createGraphView().addDirectedEdge(v1, v2, new CindyObject(dispatcher, pge));
            }
            // Only the branch without a visage returns a DirectedEdge; the visage path ends here
            // with null.
            return null;
        }
    }


    public CindyObject createPointNoLabel(double x, double y) {
        // Script y is negated, so (3, 4) is placed at (3, -4, 1).
        Vec pos = new Vec(x, -y, 1);
        FreePoint fp = new FreePoint();
        fp.createElements(dispatcher);
        fp.setPanel(dispatcher.geometryManager.currentPanel());
        // The first child, the point element itself, is moved to pos before prepare, resetOffset,
        // recompute and cleanup run in that fixed order.
        fp.moveTo(fp.getChildren()[0], pos);
        fp.prepare();
        fp.resetOffset();
        fp.recompute();
        fp.cleanup();
        fp.getPointCount();
        PGElement fPt = fp.getChildren()[0];

        // The default style is set before addElement, so the stored element carries it.
        fPt.style = ElementStyle.defaultStyle;
        // The element returned by addElement replaces the local one and is what the wrapper holds.
        fPt = dispatcher.addElement(fPt);
        return new CindyObject(dispatcher, fPt);
    }

    public CindyObject createSegmentNoLabel(CindyObject p1, CindyObject p2) {
        PGElement e = dispatcher.runAlgorithm(new Segment(),
                                              new PGElement[]{p1.getElement(), p2.getElement()}, true);
        // Fill is turned off both through the public field and through its setter.
        e.style.filled = false;
        e.style.setFilled(false);

        return new CindyObject(dispatcher, e);
    }

    public CindyObject createBouncer(CindyObject p1, CindyObject p2) {
        PGElement e = dispatcher.runAlgorithm(new Segment(),
                                              new PGElement[]{p1.getElement(), p2.getElement()}, true);
        // A Bouncer animation is attached to the dispatcher and to the new segment, then pointed
        // at the segment and at both endpoints.
        Bouncer b = new Bouncer();
        b.attach(dispatcher);
        e.addAnimation(b);
        b.s = (GeometryElement) e;
        // Both inputs must be PointPosition elements; any other element type throws
        // ClassCastException here.
        b.p1 = (PointPosition) p1.getElement();
        b.p2 = (PointPosition) p2.getElement();
        // Takes its masses from the dispatcher's animations before registering with them under 4.
        b.masses = dispatcher.animations.masses;
        dispatcher.animations.register(b, 4);

        e.style.filled = false;
        e.style.setFilled(false);
        return new CindyObject(dispatcher, e);
    }

    /**
     * puts the current active thread to sleep for the given time in seconds.
     *
     * @param time : Time in seconds
     */
    public void sleep(double time) {
        // Flags the view for refresh and requests a repaint before sleeping, so drawing done so
        // far can appear during the pause.
        dispatcher.needsRefresh = true;
        Dispatcher.refresher.repaint(dispatcher);
        try {
            // Seconds become milliseconds with truncation: 0.25 gives 250, and 0.0004 gives 0.
            Thread.sleep((long) (time * 1000));
        } catch (InterruptedException e1) {
            // An interrupt ends the sleep early and only prints a stack trace; Thread.sleep has
            // already cleared the interrupted status.
            e1.printStackTrace();
        }
    }

    public void setLineColor(double r, double g, double b) {
        // The line colour goes to the slot's setGradientColor with the components unchanged.
        dispatcher.getSlot(layer).setGradientColor(r, g, b);
    }

    public void setPointColor(double r, double g, double b) {
        // The point colour goes to the slot's setTextColor.
        dispatcher.getSlot(layer).setTextColor(r, g, b);
    }

    public void setFillColor(double r, double g, double b) {
        // The fill colour goes to the slot's setStrokeColor.
        dispatcher.getSlot(layer).setStrokeColor(r, g, b);
    }

    public void setTextColor(double r, double g, double b) {
        // The text colour goes to the slot's setFillColor.
        dispatcher.getSlot(layer).setFillColor(r, g, b);
    }

    public void setOrigin(CindyObject p) {
        // The point's homogeneous coordinates become the slot position directly.
        dispatcher.getSlot(layer).setPosition(vectorOf(p));
    }

    private static Vec vectorOf(CindyObject p) {
        // Casts to PointPosition, so only point elements are accepted.
        return ((PointPosition)p.getElement()).coords;
    }

    public void setOriginHom(double x, double y) {
        // Uses the same y sign change as the other Hom methods.
        dispatcher.getSlot(layer).setPosition(new Vec(x, -y, 1));
    }

    public void setOrigin(CindyObject a, CindyObject b, CindyObject c, double d) {
        // The three points and d form one gradient command on the slot.
        dispatcher.getSlot(layer).addGradient(vectorOf(a), vectorOf(b), vectorOf(c), d);
    }

    public void drawRect(double x, double y, double x2, double y2) {
        // The outline rectangle is recorded through addEllipse.
        dispatcher.getSlot(layer).addEllipse(x, y, x2, y2);
    }

    public void fillRect(double x, double y, double x2, double y2) {
        // The filled rectangle is recorded through addArc.
        dispatcher.getSlot(layer).addArc(x, y, x2, y2);
    }

    public void drawText(String text, double x, double y) {
        // The coordinates are truncated to int, so 10.9 becomes 10; the final 1 is passed as is.
        dispatcher.getSlot(layer).addText(text, (int)x, (int)y, 1);
    }

    public void err(Object o) {
        System.err.println(o);
    }

    public int getMouseX() {
        // The result is derived from the slot's position through the dispatcher's getDeltaX;
        // getMouseY uses getDeltaY in the same way.
        return dispatcher.getDeltaX(dispatcher.getSlot(layer).getPosition());
    }

    public int getMouseY() {
        return dispatcher.getDeltaY(dispatcher.getSlot(layer).getPosition());
    }

    public String chooseFile(String title) {
        File f = FileIO.showLoadDialog(title);

        // Returns the absolute path of the file picked in the load dialog.
        return f.getAbsolutePath();
    }

    public boolean inMouseDown() {
        // Mouse state is read by comparing the kernel status text exactly; the three in* methods
        // differ only in that text.
        return dispatcher.getKernelStatus().equals("Mouse down");
    }

    public boolean inMouseUp() {
        return dispatcher.getKernelStatus().equals("Mouse up");
    }

    public boolean inMouseDrag() {
        return dispatcher.getKernelStatus().equals("Mouse drag");
    }

    /**
     * @return x coordinate of the mouse in projective coordinates of the current port.
     */
    public double getMouseXHom() {
        return dispatcher.getDragX();
    }

    /**
     * @return y coordinate of the mouse in projective coordinates of the current port.
     */
    public double getMouseYHom() {
        // Negates the drag y, which undoes the sign change applied to script input.
        return -dispatcher.getDragY();
    }

    public int polygonsAtXYHom(double x, double y) {
        // Converts the homogeneous point to a pixel of the drag port, then collects every node at
        // that pixel that PolygonFilter accepts.
        ViewPort port = dispatcher.getDragPort();
        Point p = new Point();
        port.hitTestPoint(new Vec(x, -y, 1), p);
        ArrayList collision = new ArrayList();
        port.addNodes(collision, new PolygonFilter(this), p.x, p.y);
        // Returns only the count, so 0 means no polygon at that point.
        return collision.size();
    }

    public CindyObject getElementByLabel(String name) {
        // A lookup that finds nothing yields null instead of a wrapper.
        PGElement pge = handle.getElement(name);
        if (pge != null) {
            return new CindyObject(dispatcher, pge);
        } else {
            return null;
        }
    }
}
