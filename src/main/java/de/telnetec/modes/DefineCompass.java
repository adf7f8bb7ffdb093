/*
 * A mode for compass constructions. Clicking points fills firstPoint, then secondPoint, then
 * thirdPoint, and the third click builds a Compass from all three. Clicking a number instead
 * switches to CompassByRadius, which uses that number and the next clicked point. While points are
 * being picked, a HandleGroup preview is drawn from ghost elements that clicks and mouse moves
 * keep in step with the cursor. applyCompass builds the real element, adds it, selects only it,
 * clears the pick and records an undo step.
 */
package de.telnetec.modes;

import app.ui.Messages;
import app.ui.Settings;

import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.Compass;
import de.telnetec.algorithms.CompassByRadius;
import de.telnetec.geometry.Change;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public final class DefineCompass extends Mode {

    /**
     * Clicked points in order; setting thirdPoint triggers applyCompass.
     */
    private PointPosition firstPoint, secondPoint, thirdPoint;
    /**
     * A clicked number; once it is set, the next point click completes a CompassByRadius instead
     * of a Compass.
     */
    private PGNumber      radiusPoint;

    /**
     * Preview drawn on the view; it is detached when a pick is cancelled, replaced or completed,
     * and on reset.
     */
    private HandleGroup compassDrag;
    /**
     * World position of the cursor, updated on each click and move.
     */
    private Vec            cursorVec  = new Vec();
    private HitList        hits;

    /**
     * Read once when the class loads, with a default of true. While only the first point is
     * picked, true makes the third ghost point follow the cursor; false keeps it on the first
     * point.
     */
    private static boolean classicCompass;
    static {
	classicCompass = Settings.getBoolean("cinderella.compass.classic", true);
    }


    @Override
    public void setPort(Dispatcher d) {
	super.setPort(d);
	compassElements.add(ghostPoint1);
	compassElements.add(ghostPoint2);
	compassElements.add(ghostPoint3);

	radiusElements.add(ghostPoint3);
	radiusElements.add(ghostRadius);

    }

    @Override
    public void clearSelection() {
	super.clearSelection();

	dispatcher.selectionManager.clear();

	hits = dispatcher.uiHandler;

	Dispatcher.refresher.refresh(dispatcher);

	// Status step 0 asks for the first input.
	dispatcher.showStatus(
			      Messages.message(getClassName()+"0"));

    }

    @Override
    public void reset() {
	super.reset();
	firstPoint   = null;
	secondPoint  = null;
	if (compassDrag != null) {
	    compassDrag.detach();
	}
	compassDrag = null;
	radiusPoint = null;
    }

    @Override
    public void mouseClicked(MouseEvent evt, Vec w, ViewPort view) {

	view.drawUnscaled(hits, evt.getX(), evt.getY());

	// A single point hit advances the point sequence; any other hit result is checked for a
	// number.
	if (hits.pointCount() == 1) {
	    // Starts a pick only if neither a first point nor a radius number is held, and opens a
	    // Compass preview over the ghost points.
	    if (firstPoint == null && radiusPoint == null) {
		firstPoint = hits.getPoint(0);
		dispatcher.selectionManager.setSelected(firstPoint, true);

		compassDrag =
		    new HandleGroup(new Compass(),
				    dispatcher.selectionManager.getContext(),
				    compassElements,
				    dispatcher.elementDefaults,
				    view, dispatcher);
		view.addDrawable(compassDrag);
		dispatcher.showStatus(Messages.message(
						       getClassName()+"1"));
	    } else {
		if (secondPoint == null && radiusPoint == null) {
		    secondPoint = hits.getPoint(0);
		    // Clicking the first point again cancels the pick and returns the status to step 0.
		    if (secondPoint == firstPoint) {
			dispatcher.selectionManager.setSelected(firstPoint, false);
			firstPoint = null;
			secondPoint = null;
			compassDrag.detach();
			compassDrag = null;
			dispatcher.showStatus(Messages.message(
							       getClassName()+"0"));
		    } else {
			dispatcher.selectionManager.setSelected(secondPoint, true);
			dispatcher.showStatus(Messages.message(
							       getClassName()+"2"));
		    }
		} else {
		    // Reached once two points or a radius number are held. If thirdPoint is already set,
		    // the click does nothing.
		    if (thirdPoint == null) {
			thirdPoint = hits.getPoint(0);
			dispatcher.selectionManager.setSelected(thirdPoint, true);

			// First we actually have to compute the compass
			applyCompass();
			dispatcher.showStatus(Messages.message(
							       getClassName()+"0"));
		    }
		}
	    }
	} else {
	    // A clicked number replaces any open preview with a CompassByRadius preview and copies its
	    // value into ghostRadius.
	    PGNumber number = hits.getNumber();
	    if (number != null) {
		radiusPoint = number;
		ghostRadius.value.set(radiusPoint.value);
		dispatcher.selectionManager.setSelected(radiusPoint, true);
		if (compassDrag != null) {
		    compassDrag.detach();
		}
		compassDrag =
		    new HandleGroup(new CompassByRadius(),
				    dispatcher.selectionManager.getContext(),
				    radiusElements,
				    dispatcher.elementDefaults,
				    view, dispatcher);
		view.addDrawable(compassDrag);
		dispatcher.showStatus(Messages.message(
						       getClassName()+"2"));
	    }
	}

	// and reposition our cursor (because we might have selected
	// a new object and its position has changed
	view.convertCoords(evt.getX(), evt.getY(), cursorVec);

	// The ghosts are moved right away under the same rules as mouseMoved, so the preview matches
	// the new selection before the mouse moves.
	if (firstPoint != null && secondPoint == null) {
	    ghostPoint1.position.set(firstPoint.position);
	    ghostPoint2.position.set(cursorVec);

	    if (classicCompass)
		ghostPoint3.position.set(cursorVec);
	    else
		ghostPoint3.position.set(firstPoint.position);

	    compassDrag.refresh();
	}

	if (firstPoint != null && secondPoint != null) {
	    ghostPoint1.position.set(firstPoint.position);
	    ghostPoint2.position.set(secondPoint.position);

	    ghostPoint3.position.set(cursorVec);

	    compassDrag.refresh();

	}

	// In radius mode only the placement ghost follows the cursor; the radius value is copied from
	// the number again.
	if (radiusPoint != null) {
	    ghostRadius.value.set(radiusPoint.value);

	    ghostPoint3.position.set(cursorVec);
	    compassDrag.refresh();
	}

	Dispatcher.refresher.refresh(dispatcher);
    }


    @Override
    public void mouseMoved(MouseEvent evt, Vec w, ViewPort view) {
	// we only need this for the motion of the ghostpoints
	view.convertCoords(evt.getX(), evt.getY(), cursorVec);

	// Only the first point is held, so the second ghost follows the cursor.
	if (firstPoint != null && secondPoint == null) {
	    // Only the first point is selected, so the second
	    // ghost point follows the cursor.

	    ghostPoint2.position.set(cursorVec);

	    // the third ghost point follows the cursor in classic mode,
	    // otherwise it stays on the first point
	    if (classicCompass)
		ghostPoint3.position.set(cursorVec);
	    else
		ghostPoint3.position.set(firstPoint.position);

	    compassDrag.refresh();

	    Dispatcher.refresher.refresh(dispatcher);
	}

	if (firstPoint != null && secondPoint != null) {
	    // the radius is fixed, only the third ghost point follows the cursor
	    ghostPoint3.position.set(cursorVec);

	    compassDrag.refresh();
	    Dispatcher.refresher.refresh(dispatcher);
	}

	if (radiusPoint != null) {
	    ghostPoint3.position.set(cursorVec);

	    compassDrag.refresh();
	    Dispatcher.refresher.refresh(dispatcher);
	}
    }

    /**
     * With no radius number, the three clicked points feed a Compass in click order. Otherwise
     * thirdPoint and the number feed a CompassByRadius.
     */
    private void applyCompass() {
	if (radiusPoint == null) {
	    ElementCollection list = new ElementCollection();
	    list.add(firstPoint);
	    list.add(secondPoint);
	    list.add(thirdPoint);

	    AlgorithmApi alg = new Compass();
	    alg.setContext(dispatcher.selectionManager.getContext());

	    ((Compass)alg).applyArguments(list);

	    // create the segments

	    PGElement[] elements = (PGElement[])alg.createElements(dispatcher);

	    alg.recompute();
	    alg.cleanup();
	    alg.getPointCount();

	    PGElement res = dispatcher.addElement(elements[0]);

	    // select the segments
	    dispatcher.selectionManager.selectOnly(res);

	    Dispatcher.refresher.refresh(dispatcher);

	    // Finally we neet to clear all selected Elements
	    firstPoint = null;
	    secondPoint = null;
	    thirdPoint = null;
	    if (compassDrag != null) {
		compassDrag.detach();
	    }

	    dispatcher.undoManager.record((Change) null);
	} else {
	    ElementCollection list = new ElementCollection();
	    list.add(thirdPoint);
	    list.add(radiusPoint);

	    AlgorithmApi alg = new CompassByRadius();
	    alg.setContext(dispatcher.selectionManager.getContext());

	    ((CompassByRadius)alg).applyArguments(list);

	    // create the segments

	    PGElement[] elements = (PGElement[])alg.createElements(dispatcher);

	    alg.recompute();
	    alg.cleanup();
	    alg.getPointCount();

	    PGElement res = dispatcher.addElement(elements[0]);

	    // select the segments
	    dispatcher.selectionManager.selectOnly(res);

	    Dispatcher.refresher.refresh(dispatcher);

	    // Finally we neet to clear all selected Elements
	    firstPoint = null;
	    secondPoint = null;
	    thirdPoint = null;
	    if (compassDrag != null) {
		compassDrag.detach();
	    }
	    radiusPoint = null;

	    dispatcher.undoManager.record((Change) null);
	}
    }


    /**
     * These are the ghostpoints that we use when dragging.
     */
    private PointPosition ghostPoint1 = new PointPosition(dispatcher);
    private PointPosition ghostPoint2 = new PointPosition(dispatcher);
    private PointPosition ghostPoint3 = new PointPosition(dispatcher);
    private PGNumber ghostRadius = new PGNumber(dispatcher);
    // Inputs of the drag previews, built from the ghost elements
    private ElementCollection compassElements = new ElementCollection();
    /**
     * Both collections start empty and are filled only in setPort, so the previews rely on setPort
     * running before the first click.
     */
    private ElementCollection radiusElements = new ElementCollection();


    @Override
    public void showHelp(Dispatcher dispatcher) {
    }
}
