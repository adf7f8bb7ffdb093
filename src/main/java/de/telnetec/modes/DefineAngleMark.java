/*
 * A mode that places an angle mark through three clicked points. Each release selects the hits and
 * feeds the first point hit into the slots point1, point2 and point3 in turn. When three distinct
 * points are collected, an AngleMark is built from them, added and selected, and the slots are
 * cleared for the next mark. Mouse moves and drags have no effect.
 */
package de.telnetec.modes;

import app.ui.Messages;

import de.telnetec.algorithms.AngleMark;
import de.telnetec.geometry.Change;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.AngleArcLayer;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public final class DefineAngleMark extends Mode {

    /**
     * Clicked points in click order; point1 is filled first.
     */
    private PointPosition point1, point2, point3;
    private Vec v1 = new Vec();
    private Vec v2 = new Vec();
    private Vec v3 = new Vec();
    private Vec v4 = new Vec();
    private Vec v5 = new Vec();
    private Complex complex = new Complex();
    protected AngleArcLayer highlight = new AngleArcLayer();

    /**
     * Hit list shared with the dispatcher, refilled on each release.
     */
    HitList hits;
    AngleMark angleMark;
    private GeometryElement firstLine, secondLine;
    private boolean preselected = false;
    private boolean three = false;

    @Override
    public void clearSelection() {
	super.clearSelection();

	dispatcher.selectionManager.clear();

	hits = dispatcher.uiHandler;

	firstLine = secondLine = null;
	point1 = point2 = point3 = null;
	angleMark = new AngleMark();
	angleMark.setContext(dispatcher.selectionManager.getContext());

	// The status key is the class name followed by 0, the first step of the three-click sequence.
	dispatcher.showStatus(
			      Messages.message(getClassName()+0));

	Dispatcher.refresher.refresh(dispatcher);
    }


    /**
     * A release with no point hit changes nothing. A repeated click undoes part of the pick: if
     * point2 equals point1, both are cleared. If point3 equals point2, point2 and point3 are
     * dropped but point1 is kept. If point3 equals point1, everything is cleared. For example,
     * clicks A, B, B keep A, and the next click becomes the new second point.
     */
    private void collectPoints(ViewPort view) {
	if (hits.getPoint(0) == null) {
	    return;
	}
	if (point1 == null) {
	    point1 = (PointPosition)hits.getPoint(0);
	} else {
	    if (point2 == null) {
		point2 = (PointPosition)hits.getPoint(0);
		if (point2 == point1) {
		    point2 = null;
		    point1 = null;
		    three = false;
		}
	    } else {
		if (point3 == null) {
		    point3 = (PointPosition)hits.getPoint(0);
		    if (point3 == point2) {
			point2 = null;
			point3 = null;
		    } else {
			if (point3 == point1) {
			    point2 = null;
			    point1 = null;
			    point3 = null;
			    three = false;
			} else {
			    // we got all points, compute the angle
			    // and clear for the next one

			    angleMark.setElements(new PGElement[] {
				    point2,point1,point3});
			    angleMark.recompute();
			    angleMark.cleanup();
			    angleMark.getPointCount();
			    // now we can create the angleMark
			    PGElement[] e_array =
				angleMark.createElements(dispatcher);

			    PGElement res = dispatcher.addElement(e_array[0]);

			    // A new AngleMark with the current context replaces the used one for the next
			    // mark.
			    angleMark = new AngleMark();
			    angleMark.setContext(dispatcher.selectionManager.getContext());

			    // The three input points are deselected so that only the new mark stays selected
			    // below.
			    dispatcher.selectionManager.setSelected(point1, false);
			    dispatcher.selectionManager.setSelected(point2, false);
			    dispatcher.selectionManager.setSelected(point3, false);
			    point1 = null; point2 = null; point3 = null;
			    view.removeDrawable(highlight);
			    dispatcher.undoManager.record((Change) null);


			    preselected = false; three = false;
			    dispatcher.selectionManager.setSelected(res, true);
			}
		    }
		}
	    }
	}
	Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
    public void mouseReleased(MouseEvent evt, Vec w, ViewPort view) {
	view.collectHitsAt(hits, evt.getX(), evt.getY());

	dispatcher.selectionManager.select(hits);

	collectPoints(view);
    }


    @Override
    public void mouseMoved(MouseEvent evt, Vec w, ViewPort view) { }


    @Override
    public void mouseDragged(MouseEvent evt, Vec w, ViewPort view) { }

    @Override
    public void showHelp(Dispatcher dispatcher) {
    }
}
