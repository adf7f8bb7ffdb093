/*
 * An abstract mode that collects up to four pairs of points by clicks and shows each pair as an
 * arrowed segment preview. A click on a single hit point opens a pair. The next valid click closes
 * it. Mouse moves drag the open pair's loose end to the pointer or to a snapped point. Once
 * secondPoints reaches maxPoints, onComplete runs. The preview drawables are rebuilt whenever
 * events arrive from a different view port, using the drawable type that matches the port.
 */
package de.telnetec.modes;

import app.ui.Messages;

import de.telnetec.algorithms.Segment;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.HitList;
import de.telnetec.ports.HyperbolicPort;
import de.telnetec.ports.HyperbolicSpringLabelPort;
import de.telnetec.ports.Painter;
import de.telnetec.ports.LabelPortBase;
import de.telnetec.ports.SpringLabelPort;
import de.telnetec.ports.SphericalPort;
import de.telnetec.ports.SphericalSpringLabelPort;
import de.telnetec.ports.ViewPort;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Vector;

public abstract class MultiAdd2 extends Mode implements Painter {
    /**
     * The hit list used for picking. It is taken from dispatcher.uiHandler in clearSelection, or
     * lazily on release.
     */
    protected HitList pointer;
    ViewPort port2;

    /**
     * The last point hit by a release. A failed click that undoes an open pair deselects it and
     * sets it to null.
     */
    PointPosition point;
    /**
     * The first end of each preview segment, one slot per pair. maxPoints must not exceed these
     * four slots.
     */
    private PointPosition[] points = {
            new PointPosition(dispatcher), new PointPosition(dispatcher),
            new PointPosition(dispatcher), new PointPosition(dispatcher)
    };
    /**
     * The second end of each preview segment. It starts equal to the first end and then follows
     * the mouse or the closing point.
     */
    private PointPosition[] auxPoints = {
            new PointPosition(dispatcher), new PointPosition(dispatcher),
            new PointPosition(dispatcher), new PointPosition(dispatcher)
    };
    private Segment[] segments = {
            new Segment(), new Segment(), new Segment(), new Segment()
    };

    /**
     * Stays null until initDrawables meets one of the three supported port types.
     */
    private LabelPortBase[] drawables;

    Vector selectedPoints = new Vector();
    Vector secondPoints = new Vector();
    ElementCollection selection2 = new ElementCollection();
    /**
     * Set by mouse moves and by rejected points, and cleared on each release. While it is set,
     * paintForeground also draws the open pair.
     */
    private boolean dirty;
    /**
     * A collection reused to hand a segment its two endpoints; it is cleared before each use.
     */
    private ElementCollection tmp = new ElementCollection();
    ViewPort currentPort = null;
    private Vec tmpVec = new Vec();

    Complex complexA = new Complex();
    Complex complexB = new Complex();

    /**
     * The three type checks are independent. A port of none of these types updates currentPort but
     * leaves the old drawables in place.
     */
    public void initDrawables(ViewPort p) {
        currentPort = p;
        if (p instanceof EuclideanPort) {
            this.drawables = new SpringLabelPort[4];
            for (int f = 0; f < 4; f++) {
                drawables[f] = createDrawable(segments[f],
                        points[f], auxPoints[f], p);
            }
        }
        if (p instanceof SphericalPort) {
            this.drawables = new SphericalSpringLabelPort[4];
            for (int f = 0; f < 4; f++) {
                this.drawables[f] = createDrawable(segments[f],
                        points[f], auxPoints[f], p);
            }
        }
        if (p instanceof HyperbolicPort) {
            this.drawables = new HyperbolicSpringLabelPort[4];
            for (int f = 0; f < 4; f++) {
                this.drawables[f] = createDrawable(segments[f],
                        points[f], auxPoints[f], p);
            }
        }
    }

    /**
     * Builds a segment between the two points in the current geometry and styles it with fixed
     * appearance and arrow settings. It wraps the segment in the spring-label drawable for the
     * port type, and returns null for other ports.
     */
    private LabelPortBase createDrawable(Segment seg,
                                       PointPosition m1, PointPosition m2, ViewPort p) {
        if ((p instanceof EuclideanPort) || (p instanceof SphericalPort)
                || (p instanceof HyperbolicPort)) {
            this.tmp.clear();
            tmp.add(m1);
            tmp.add(m2);
            seg.setGeometry(dispatcher.geometryManager.getGeometry());
            seg.construct(this.tmp);
            Segment2 s = (Segment2) seg.createElements(dispatcher)[0];
            s.applyDefaults(dispatcher.elementDefaults);
            s.getAppearance().setColorIndex(22);
            s.getAppearance().setFilled(false);
            s.getAppearance().setLineWidth(2);
            s.getAppearance().setDashStyle(0);
            s.getArrowSettings().setValues(1, 3, 100, 5);
            LabelPortBase sp = null;
            if (p instanceof EuclideanPort) {
                sp = new SpringLabelPort(s, p);
            }
            if (p instanceof SphericalPort) {
                sp = new SphericalSpringLabelPort(s, (SphericalPort) p);
            }
            if (p instanceof HyperbolicPort) {
                sp = new HyperbolicSpringLabelPort(s, p);
            }
            sp.element = s;
            return sp;
        }
        return null;
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        dispatcher.geometryManager.clearSelection();
        // Resets the hit list and shows the mode's base status message.
        pointer = dispatcher.uiHandler;
        dispatcher.showStatus(Messages.message(getClassName()));
        Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
    public void reset() {
        super.reset();
        dispatcher.geometryManager.clearSelection();
        Dispatcher.refresher.refresh(dispatcher);
        // Removes the preview from the last port used. The pair vectors are replaced, but the
        // drawables are kept until the next port change.
        if (this.port2 != null) port2.removeDrawable(this);

        selectedPoints = new Vector();
        secondPoints = new Vector();
        selection2 = new ElementCollection();
    }

    @Override
    public void mousePressed(MouseEvent e, Vec pos, ViewPort p) {
        if (p != this.currentPort) {
            initDrawables(p);
        }
        super.mousePressed(e, pos, p);
    }

    @Override
    public void mouseReleased(MouseEvent e, Vec pos, ViewPort p) {
        dirty = false;
        if (p != this.currentPort) {
            initDrawables(p);
        }
        if (pointer == null) pointer = dispatcher.uiHandler;
        // Wide hits are collected at the click, and only a single unambiguous hit counts as a
        // point.
        pointer.clear();
        p.collectWideHitsAt(pointer, e.getX(), e.getY());
        if (pointer.size() == 1) {
            point = pointer.get(0);
            dispatcher.geometryManager.setSelected(
                    point, true);
            // setSelected has already run, even if addPoint rejects a duplicate.
            addPoint(point);
        } else {
            // A miss while a pair is open drops that pair's first point. For example, sizes 2 and
            // 1 go back to 1 and 1.
            if (selectedPoints.size() > secondPoints.size()) {
                selectedPoints.removeElementAt(selectedPoints.size() - 1);
                dispatcher.geometryManager.setSelected(point, false);
                point = null;
            }
        }
        Dispatcher.refresher.refresh(dispatcher);

        port2 = p;
        p.addDrawable(this);
        // Checked after the click is handled, so the click that closes the last pair triggers
        // completion right away.
        if (secondPoints.size() == maxPoints()) {
            onComplete();
        }
        // The message key carries both counts, for example "Name.2.1" when a second pair is open.
        dispatcher.showStatus(Messages.message(getClassName() + "." + selectedPoints.size()
                + "." + secondPoints.size()));
    }

    @Override
    public void showHelp(Dispatcher dispatcher) {
    }

    @Override
    public void mouseMoved(MouseEvent e, Vec pos, ViewPort p) {
        dirty = true;
        int s1 = selectedPoints.size();
        int s2 = secondPoints.size();

        // Snaps to a single hit point unless it already closes a pair; otherwise it uses the raw
        // screen position converted to world coordinates.
        p.collectHitsAt(pointer, e.getX(), e.getY());
        if ((pointer.size() == 1) && (!secondPoints.contains(pointer.get(0)))) {
            tmpVec.copyFrom(((PointPosition) pointer.get(0)).coordinate);
        } else {
            p.convertCoords((double) e.getX(), (double) e.getY(), tmpVec);
        }
        // Only an open pair, at index s1 - 1, has a loose end to move.
        if (s1 > s2) {
            auxPoints[s1 - 1].coordinate.copyFrom(tmpVec);
            segments[s1 - 1].recompute();

            this.currentPort.addDrawable(this);
            Dispatcher.refresher.refresh(dispatcher);
        }
    }

    protected abstract void onComplete();

    /**
     * With all pairs closed and a new point, it opens pair s1 with both ends at that point, giving
     * a zero-length segment. With a pair open, it closes pair s2 (equal to s1 - 1). A point
     * already selected cannot open a pair, a point already closing one cannot close another, and a
     * rejected point only marks the preview dirty.
     */
    public void addPoint(PointPosition p) {
        int s2 = secondPoints.size();
        int s1 = selectedPoints.size();

        if ((s1 == s2) && (!selectedPoints.contains(p))) {
            selectedPoints.addElement(p);
            this.points[s1]
                    .coordinate.copyFrom(((PointPosition) selectedPoints.lastElement())
                    .coordinate);
            auxPoints[s1]
                    .coordinate.copyFrom(((PointPosition) selectedPoints.lastElement())
                    .coordinate);
            segments[s1].recompute();
        } else {
            if ((s1 > s2) && !secondPoints.contains(p)) {
                secondPoints.addElement(p);
                auxPoints[s2]
                        .coordinate.copyFrom(((PointPosition) this.secondPoints
                        .lastElement()).coordinate);
            } else {
                dirty = true;
            }
        }
    }

    /**
     * Closed pairs are always drawn. The open pair is drawn only while dirty, after update pulls
     * in the moved endpoints.
     */
    public void paintForeground(Graphics2D g2, ViewPort p) {
        if ((p instanceof EuclideanPort) || (p instanceof SphericalPort)
                || (p instanceof HyperbolicPort)) {
            int s2 = secondPoints.size();
            for (int f = 0; f < selectedPoints.size(); f++) {
                if ((f < s2) || dirty) {
                    drawables[f].update();
                    drawables[f].draw(g2);
                }
            }
        }
    }

    public void paintBackground(Graphics2D g2, ViewPort p) {
    }

    /**
     * Sets the pair count that triggers onComplete, bounded by the four preview slots.
     */
    protected int maxPoints() {
        return 4;
    }
}
