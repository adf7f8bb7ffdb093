/*
 * Measures the distance between two points with a press, drag and release. A press on one point
 * starts the measurement and, in a EuclideanPort, shows a LengthMarker that follows the drag and
 * snaps to a single hit point. A release on one other point makes createMeasure build a midpoint,
 * a Dist value and a text label at the midpoint. port3 holds the Euclidean port from the press,
 * and both points are cleared after every release.
 */
package de.telnetec.modes;

import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.Dist;
import de.telnetec.algorithms.EuclideanMid;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.HitList;
import de.telnetec.ports.SelectTool;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public final class DefineMeasure extends Mode {
    private Dist distance;

    private HitList hits;

    private ViewPort port3;

    private PointPosition firstPoint;

    private PointPosition secondPoint;

    /**
     * Shared instance from LengthMarker.getInstance(). It is added to port3 on press and removed
     * on release and on reset.
     */
    LengthMarker dragLine = LengthMarker.getInstance();

    @Override
    public void clearSelection() {
        super.clearSelection();
        dispatcher.geometryManager.resetSelection();
        hits = dispatcher.uiHandler;
    }

    @Override
    public void reset() {
        super.reset();
        firstPoint = secondPoint = null;

        if (port3 != null) {
            port3.removeDrawable(dragLine);
        }
    }

    @Override
    public void mousePressed(MouseEvent evt, Vec pos, ViewPort port) {
        port.collectHitsAt(hits, evt.getX(), evt.getY());

        // Only a press over exactly one point starts a measurement. applyCollection selects the
        // hits so that createMeasure can later read both points from the selection.
        if (hits.countPoints() == 1 && firstPoint == null) {
            firstPoint = hits.getPoint(0);
            dispatcher.geometryManager.applyCollection(hits, true);

            if (port instanceof EuclideanPort) {
                port3 = port;
                dragLine.attachListener(dispatcher.geometryManager.getConstruction());
                port3.addDrawable(dragLine);
                dragLine.setStartPoint(firstPoint.m, port3.getTransform());
                dragLine.setEndPoint(firstPoint.m, port3.getTransform());
            }

            Dispatcher.refresher.update(dispatcher);
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt, Vec pos, ViewPort port) {
        port.collectHitsAt(hits, evt.getX(), evt.getY());
        dispatcher.geometryManager.applyCollection(hits, true);

        // A release over any number of points other than one builds nothing, but the state is
        // still cleared below.
        if (hits.countPoints() == 1) {
            secondPoint = hits.getPoint(0);
            createMeasure();
        }

        firstPoint = secondPoint = null;

        if (port3 != null) {
            port3.removeDrawable(dragLine);
        }

        Dispatcher.refresher.update(dispatcher);
    }

    @Override
    public void mouseDragged(MouseEvent evt, Vec pos, ViewPort port) {
        port.collectHitsAt(hits, evt.getX(), evt.getY());

        // The previous snap target is deselected on each drag step, unless it is the first point,
        // which must stay selected.
        if (secondPoint != null && secondPoint != firstPoint) {
            dispatcher.geometryManager.select(secondPoint, false);
        }

        if (firstPoint != null) {
            // The assignment inside the test records the snap point even when it equals
            // firstPoint. In that case the line end follows the cursor instead.
            if (hits.countPoints() == 1 &&
                (secondPoint = hits.getPoint(0)) != firstPoint) {
                dragLine.setEndPoint(secondPoint.m, port.getTransform());
            } else {
                dragLine.setEndPoint(pos, port.getTransform());
            }

            Dispatcher.refresher.update(dispatcher);
        }
    }

    private void createMeasure() {
        // Nothing is built unless the press happened in a EuclideanPort.
        if (port3 == null) {
            return;
        }

        if (firstPoint != null && secondPoint != null) {
            // The selected set holds the two points selected on press and release, and it feeds
            // both EuclideanMid and Dist. The selection is cleared right after it is read.
            ElementCollection temp = dispatcher.geometryManager.elements.getSelectedSet();
            dispatcher.geometryManager.resetSelection();

            // Releasing on the point that was pressed builds nothing.
            if (firstPoint != secondPoint) {
                port3.removeDrawable(dragLine);

                AlgorithmApi mid = new EuclideanMid();
                ((EuclideanMid) mid).construct(temp);

                PGElement[] midelems = mid.createElements(dispatcher);
                mid.recompute();
                mid.cleanup();
                mid.getPointCount();

                PointPosition midpoint =
                        (PointPosition) dispatcher.addElement(midelems[0]);

                if (midelems[0].getAppearance() != null) {
                    midelems[0].getAppearance().setPlane(0);
                    midelems[0].getAppearance().setPinned(false);
                }

                // Sets the label offset in pixels as the midpoint's font size plus 3. For example,
                // a font size of 12 gives 15.
                int dx = (int) midpoint.getAppearance().fontSize + 3;

                distance = new Dist();
                distance.attachListener(dispatcher.geometryManager.getConstruction());
                distance.construct(temp);
                PGElement[] dist = distance.createElements(dispatcher);
                distance.recompute();
                distance.cleanup();
                distance.getPointCount();
                PGElement distancemeasure = dispatcher.addElement(dist[0]);

                // label shown at the midpoint: |AB|= <distance>
                Text t = new Text();
                PGElement[] ts = t.createElements(dispatcher);
                t.setText("|@$" + firstPoint.name + "@$" + secondPoint.name + "|= @#" +
                        distancemeasure.name);
                SelectTool.attach(t.getSubtitle(), midpoint, dx);

                t.recompute();
                dispatcher.addElement(ts[0]);

                dispatcher.undoManager.record((Operation) null);
            }
        }
    }
}
