/*
 * A freehand scribble mode. A press either continues the current scribble or starts a new one
 * anchored at a fresh free point. A new one starts after a pause of more than three seconds, or
 * after a click. Drags add stroke points measured in grid units from the anchor pixel, and every
 * release commits an undo step. The colour index and palette are static, so all instances share
 * the cycling colour.
 */
package de.telnetec.modes;

import app.ui.AnimationController;
import app.ui.ColorScheme;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.animations.Scribble;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.Painter;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

public class ScribbleBB extends Mode {
    /**
     * While its value is true, press and drag add no points, though a release still commits.
     */
    public AnimationController scribbleAll =
        new AnimationController("scribbleAll", false);

    public Point startPoint = new Point();
    public Point currentPoint = new Point();
    private Painter portListener = new CornerMarkerPainter(this);

    /**
     * Advanced by each click and used for the next scribble's point.
     */
    private static int colorIndex = 0;
    private ViewPort port4;
    /**
     * Stays null until the first press, so currentColor needs a prior press.
     */
    private static ColorScheme palette;

    static Color currentColor() {
        return palette.colorTable[colorIndex];
    }

    @Override
    public boolean isExclusive() {
        return true;
    }
    Vec worldPoint = new Vec();
    Scribble animation;
    double scale;
    int pointIndex = 0;
    long startTime;
    long lastTime;

    @Override
    public void clearSelection() {
        super.clearSelection();
        animation = null;
    }

    @Override
    public void mousePressed(MouseEvent e, Vec pos, ViewPort p) {
        // The cast requires a Euclidean port; the grid scale converts pixel offsets to stroke
        // coordinates.
        scale = ((EuclideanPort) p).gridCoordinates.scale;
        startTime = System.currentTimeMillis();
        // a pause of more than three seconds starts a new scribble
        if (startTime - lastTime > 3000) {
            dispatcher.geometryManager.clearSelection();
            animation = null;
        }
        lastTime = startTime;

        if (scribbleAll.value)
            return;

        PGElement[] sub = null;
        // A new scribble records its start pixel and creates a free point at the matching world
        // position to carry the animation.
        if (animation == null) {
            startPoint.x = e.getX();
            startPoint.y = e.getY();
            p.convertPoint(startPoint, worldPoint);

            FreePoint algo = new FreePoint();
            algo.createElements(dispatcher);
            algo.moveElement(algo.getElements()[0], worldPoint);
            algo.refresh();
            algo.resetOffset();

            algo.recompute();
            algo.validate();
            algo.getPointCount();

            sub = algo.getElements();

            animation = new Scribble();
            // Reset together with each new scribble.
            pointIndex = -1;

            sub[0].attachScribble(animation, dispatcher);
            PGElement elem = dispatcher.addElement(sub[0]);
            sub[0].getAppearance().setColorIndex(colorIndex);
            dispatcher.geometryManager.setSelected(elem, true);
        }
        animation.newStroke2();
        // Offsets are relative to the scribble's first press, not to this stroke. For example, a
        // start x of 100, an event x of 150 and a scale of 25 give 2.0.
        animation.addPoint(new Coordinate((e.getX() - startPoint.x) / scale, 
                (e.getY() - startPoint.y)/scale));

        Dispatcher.refresher.refresh(dispatcher);
        port4 = p;
        // The palette is captured from the dispatcher on each press.
        palette = dispatcher.colorScheme;
        // The painter is added on each press, and reset removes it from the last port only.
        port4.addDrawable(portListener);
    }

    @Override
    public void reset() {
        if (port4 != null)
            port4.removeDrawable(portListener);
    }

    @Override
    public void mouseDragged(MouseEvent e, Vec pos, ViewPort p) {
        if (scribbleAll.value)
            return;

        currentPoint.x = e.getX();
        currentPoint.y = e.getY();

        animation.addPoint(new Coordinate((currentPoint.x - startPoint.x) / scale, 
                (currentPoint.y - startPoint.y)/scale));

        p.repaint();
        Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
    public void mouseReleased(MouseEvent e, Vec pos, ViewPort p) {
        // Adds the release position as a final stroke point through the drag handler.
        mouseDragged(e, pos, p);
        dispatcher.undoManager.commit((Operation) null);
    }

    @Override
    public void mouseClicked(MouseEvent e, Vec pos, ViewPort p) {
        // Wraps around the table. For example, with 8 colours, index 7 becomes 0. Clearing
        // animation makes the next press start a new scribble.
        colorIndex++;
        colorIndex %= dispatcher.colorScheme.colorTable.length;
        animation = null;
        dispatcher.geometryManager.clearSelection();
    }
}
