/*
 * The first two releases pick the corner points; picking the same point twice cancels both. After
 * that, each mouse move measures the cursor's angle against the two points, derives polygonSides
 * and orientationSign from it, and registers the mode as a Painter that previews the polygon. The
 * next release calls createPolygon, which builds the polygon from a chain of construction steps,
 * then clears the points and the preview. The Vec and Complex fields are scratch values shared by
 * mouseMoved and createPolygon.
 */
package de.telnetec.modes;

import app.ui.Fonts;
import app.ui.Messages;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.CircleHelperForPolygons;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Mid;
import de.telnetec.algorithms.Orthogonal;
import de.telnetec.algorithms.PolygonMP;
import de.telnetec.algorithms.PolygonMPForPP;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.HitList;
import de.telnetec.ports.HyperbolicPort;
import de.telnetec.ports.Painter;
import de.telnetec.ports.SphericalPort;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * Mode for constructing a regular polygon on two chosen points; the cursor
 * position then sets the number of sides.
 */
public final class DefinePolygonPP extends Mode implements Painter {
    private HitList hits;

    private PointPosition firstPoint;

    private PointPosition secondPoint;

    /**
     * Port where the first point was picked. The preview is added to it and removed from it.
     */
    private ViewPort lastPort = null;

    @Override
    public void clearSelection() {
        super.clearSelection();
        dispatcher.geometryManager.resetSelection();
        hits = dispatcher.uiHandler;
        Dispatcher.refresher.update(dispatcher);
        dispatcher.showStatus(Messages.message(getClassName() + "0"));
    }

    @Override
    public void reset() {
        super.reset();
        firstPoint = secondPoint = null;

        if (lastPort != null)
            lastPort.removeDrawable(this);
    }

    @Override
    public void mouseReleased(MouseEvent evt, Vec pos, ViewPort port) {
        // Calling mouseMoved first updates polygonSides and orientationSign for the release
        // position before createPolygon uses them.
        mouseMoved(evt, pos, port);
        port.drawUnscaled(hits, evt.getX(), evt.getY());

        // Once both points are set, the next release completes the polygon wherever it happens.
        if (firstPoint != null && secondPoint != null) {
            createPolygon();
            dispatcher.showStatus( Messages.message(getClassName() + "0") );
        }
        else if (hits.countPoints() == 1) {
            if (firstPoint == null) {
                firstPoint = hits.getPoint(0);
                dispatcher.geometryManager.select(firstPoint, true);
                lastPort = port;
                dispatcher.showStatus( Messages.message(getClassName() + "1") );
            }
            else if (secondPoint == null) {
                secondPoint = hits.getPoint(0);
                // Picking the first point a second time cancels both picks.
                if (secondPoint == firstPoint) {
                    dispatcher.geometryManager.select(firstPoint, false);
                    firstPoint = secondPoint = null;
                    dispatcher.showStatus( Messages.message(getClassName() + "0") );
                }
                else {
                    dispatcher.geometryManager.select(secondPoint, true);
                    dispatcher.showStatus( Messages.message(getClassName() + "2") );
                }
            }
        }

        Dispatcher.refresher.update(dispatcher);
    }

    /**
     * Scratch values, overwritten on every call of mouseMoved and createPolygon.
     */
    Vec firstPosition = new Vec(), secondPosition = new Vec(), cursorPosition =
            new Vec(), midVec = new Vec(), radialVec = new Vec();

    Complex arcAngle = new Complex(), orientation = new Complex();

    int pendingIndex = 0;
    int unusedIndex = 0;
    /**
     * Side count used by both the preview and createPolygon. It is kept between 2 and 120.
     */
    int polygonSides = 2;
    /**
     * Holds -1 or 1 depending on which side of the two points the cursor lies. It sets the
     * preview's turning direction and decides which intersection createPolygon keeps.
     */
    int orientationSign = 1;

    @Override
    public void mouseMoved(MouseEvent evt, Vec pos, ViewPort port) {
        if (firstPoint != null && secondPoint != null) {

            lastPort.addDrawable(this);

            firstPosition.copyFrom(firstPoint.m).invertThird();
            secondPosition.copyFrom(secondPoint.m).invertThird();
            cursorPosition.copyFrom(pos).invertThird();

            midVec.setCross(firstPosition, secondPosition);
            radialVec.setCross(secondPosition, cursorPosition);

            orientation.setAngleOf(firstPosition, secondPosition, cursorPosition);
            dispatcher.geometryManager.getConstruction().computeArc(radialVec, midVec, arcAngle);

            // the angle seen from the cursor determines how many sides fit around the circle
            orientationSign = (orientation.im > 0.0) ? -1 : 1;
            // The usable angle is arcAngle.im on one side and PI minus it on the other. The side
            // count is 2*PI divided by that angle, rounded, with a minimum of 2. For example, an
            // angle of PI/3 gives 2*PI/(PI/3) = 6, a hexagon. Larger counts are capped at 120
            // below.
            polygonSides = Math.max((int) Math.round(2.0 * Math.PI / ((orientation.im > 0.0) ? arcAngle.im : Math.PI - arcAngle.im)), 2);

            if (polygonSides > 120) polygonSides = 120;

            // Counts below 9 have their own message key, such as getClassName() + ".ngon.5".
            // Larger counts are placed between the .front and .back texts.
            if (polygonSides < 9)
                dispatcher.showStatus(Messages.message(getClassName() + ".ngon." + polygonSides));
            else
                dispatcher.showStatus(Messages.message(getClassName() + ".front") + " " + polygonSides + Messages.message(getClassName() + ".back"));

            Dispatcher.refresher.update(dispatcher);

        }
    }

    private void createPolygon() {
        // Intermediate elements are added unselected; only the final polygon call passes true.
        boolean select = false;

        Algorithm joinAlg = new Join();
        joinAlg.attachListener(dispatcher.geometryManager.getConstruction());
        PGElement[] params = new PGElement[]{firstPoint, secondPoint};
        PGElement line = dispatcher.runAlgorithm(joinAlg, params, select);

        Algorithm midAlg = new Mid();
        midAlg.attachListener(dispatcher.geometryManager.getConstruction());

        PGElement[] midParams = new PGElement[]{firstPoint, secondPoint};
        PGElement mid = dispatcher.runAlgorithm(midAlg, midParams, select);

        if (!(dispatcher.geometryManager.getGeometry() instanceof TransformMatrix))
            dispatcher.reapplyAlgorithm(mid, 1, select);

        // The helper conic is built from the first point and the midpoint with the chosen side
        // count. Its intersections with orth, which is built from line and mid, give the two
        // candidates p1 and p2.
        Algorithm ellipseAlg = new CircleHelperForPolygons();
        ellipseAlg.attachListener(dispatcher.geometryManager.getConstruction());
        ((CircleHelperForPolygons) ellipseAlg).setSideCount(polygonSides);
        PGElement[] ellipseParams = new PGElement[]{firstPoint, mid};
        PGElement ellipse = dispatcher.runAlgorithm(ellipseAlg, ellipseParams, select);

        Algorithm orthAlg = new Orthogonal();
        orthAlg.attachListener(dispatcher.geometryManager.getConstruction());
        PGElement[] orthParams = new PGElement[]{line, mid};
        PGElement orth = dispatcher.runAlgorithm(orthAlg, orthParams, select);

        Algorithm intersectionAlg = new IntersectionConicLine();
        intersectionAlg.attachListener(dispatcher.geometryManager.getConstruction());
        PGElement[] intersectionParams = new PGElement[]{ellipse, orth};
        PGElement[] intersections =
                dispatcher.runAlgorithmAll(intersectionAlg, intersectionParams, select);


        PGElement p1 = intersections[0];
        PGElement p2 = intersections[1];

        PGElement pendingPoint;

        // Repeats the side test from mouseMoved with p1 in place of the cursor. If p1 lies on the
        // other side from the cursor, p2 is used instead.
        firstPosition.copyFrom(firstPoint.m).invertThird();
        secondPosition.copyFrom(secondPoint.m).invertThird();
        cursorPosition.copyFrom(((PointPosition) p1).m).invertThird();

        midVec.setCross(firstPosition, secondPosition);
        radialVec.setCross(secondPosition, cursorPosition);

        orientation.setAngleOf(firstPosition, secondPosition, cursorPosition);
        dispatcher.geometryManager.getConstruction().computeArc(radialVec, midVec, arcAngle);
        int orientationSign2 = (orientation.im > 0.0) ? -1 : 1;

        // pick the intersection on the side the cursor indicated
        if (orientationSign2 == -orientationSign) {
            pendingPoint = p2;
        }
        else {
            pendingPoint = p1;
        }

        Algorithm poly2Alg = new Join();
        poly2Alg.attachListener(dispatcher.geometryManager.getConstruction());
        PGElement[] poly2Params = new PGElement[]{pendingPoint, firstPoint};
        PGElement pendingLine = dispatcher.runAlgorithm(poly2Alg, poly2Params, select);

        // The chosen point, firstPoint, the line joining them and orth are the polygon's parents.
        // setSides and setTwoPoint configure it before it runs.
        Algorithm polyAlg = new PolygonMPForPP();
        polyAlg.attachListener(dispatcher.geometryManager.getConstruction());
        ((PolygonMP) polyAlg).setSides(polygonSides);
        ((PolygonMP) polyAlg).setTwoPoint(true);
        PGElement[] polyParams = new PGElement[]{pendingPoint, firstPoint, pendingLine, orth};
        dispatcher.runAlgorithmAll(polyAlg, polyParams, true);

        dispatcher.geometryManager.updateElement(line);

        Dispatcher.refresher.update(dispatcher);

        // Clearing both points returns the next release to first-point selection.
        firstPoint = secondPoint = null;
        lastPort.removeDrawable(this);
        dispatcher.undoManager.record((Operation) null);
    }

    Coordinate pf = new Coordinate();

    Coordinate pt = new Coordinate();

    Coordinate vec = new Coordinate();

    /**
     * Needs both points set, which holds while the mode is a drawable. Draws in screen
     * coordinates: the edge from the first to the second point is repeated polygonSides times, and
     * its vector is rotated by orientationSign * 2*PI/n after each edge. For n = 4 it turns by
     * PI/2 four times and closes a square, leaving pt back on the second point, so the count label
     * lands 10 pixels right of and below it.
     */
    public void paintForeground(Graphics2D bufferGraphics, ViewPort port) {
        if (!(port instanceof EuclideanPort) && !(port instanceof SphericalPort) &&
                !(port instanceof HyperbolicPort)) {
            return;
        }

        port.hitTest(firstPoint.m, pf);
        port.hitTest(secondPoint.m, pt);

        vec.set(pt.getX() - pf.getX(), pt.getY() - pf.getY());
        bufferGraphics.setColor(port.view.getColor());

        double ang = 2 * Math.PI / polygonSides;
        for (int i = 0; i < polygonSides; i++) {
            bufferGraphics.drawLine((int) pf.getX(), (int) pf.getY(), (int) pt.getX(),
                    (int) pt.getY());
            vec.rotate(orientationSign * ang);
            pf.copyFrom(pt);
            pt.add(vec);
        }

        // The current font is saved and restored after the label is drawn.
        Font memFont = bufferGraphics.getFont();
        bufferGraphics.setColor(port.view.getColor());
        bufferGraphics.setFont(Fonts.labelFont);
        bufferGraphics.drawString(new Integer(polygonSides).toString(),
                (int) pt.getX() + 10, (int) pt.getY() + 10);
        bufferGraphics.setFont(memFont);
    }

    public void paintBackground(Graphics2D bufferGraphics, ViewPort port) {
    }

    @Override
    public void showHelp(Dispatcher dispatcher) {
    }

}
