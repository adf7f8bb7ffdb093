/*
 * A mode that builds the angular bisector of two clicked lines. Releases record the first and
 * second line together with each click's world position, and clicking the same line again cancels.
 * Once a release hits exactly one line and the bisector accepts the current selected set, the
 * first two lines of that set are intersected through runAlgorithm and the result is appended to
 * the set. The bisector is then built from that set using the orientation that mouseMoved last
 * computed from the arc highlight. The new bisector is added and selected, and a fresh
 * AngularBisector is prepared.
 */
package de.telnetec.modes;

import app.ui.Messages;

import de.telnetec.algorithms.AngularBisector;
import de.telnetec.algorithms.Meet;
import de.telnetec.geometry.Change;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.AngleArcLayer;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;
import java.util.Vector;

public final class DefineAngularBisector extends Mode {

    private GeometryElement firstLine, secondLine;
    private Vec firstPoint = new Vec();
    private Vec secondPoint = new Vec();

    protected AngleArcLayer highlight = new AngleArcLayer();

    /**
     * Hit list taken from the dispatcher in clearSelection, so clearSelection must run before
     * mouse events.
     */
    HitList selection;
    AngularBisector bisector;
    /**
     * Set by computeSide while hovering and copied into the bisector at creation; it stays at its
     * last value if no hover happened.
     */
    private int orientation;

    @Override
    public void clearSelection() {
	super.clearSelection();

	selection = dispatcher.uiHandler;

	dispatcher.selectionManager.clear();

	firstLine = secondLine = null;
	bisector = new AngularBisector();
	bisector.setContext(dispatcher.selectionManager.getContext());

	dispatcher.showStatus(
			      Messages.message(getClassName()+bisector.classifyArguments(dispatcher.selectionManager.elements.getSelectedSet())));

	Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
    public void mouseReleased(MouseEvent evt, Vec w, ViewPort view) {
	view.collectHitsAt(selection, evt.getX(), evt.getY());

	dispatcher.selectionManager.select(selection);

	// Removes and deselects leading point hits until at most one point remains.
	while(selection.pointCount() > 1) {
	    PointPosition t = (PointPosition)selection.getPoint(0);
	    dispatcher.selectionManager.setSelected(t, false);
	    selection.remove(t);
	}

	if (selection.lineCount() == 1) {
	    if (firstLine == null) {
		firstLine = selection.getLine(0);
		view.convertCoords(evt.getX(), evt.getY(), firstPoint);
	    } else {
		secondLine = selection.getLine(0);
		view.convertCoords(evt.getX(), evt.getY(), secondPoint);

		if (firstLine == secondLine) {
		    firstLine = secondLine = null;
		    view.removeDrawable(highlight);
		}
	    }
	}

	// Applicability is decided on the selected set, not on firstLine and secondLine.
	ElementCollection list = dispatcher.selectionManager.elements.getSelectedSet();
	if (selection.lineCount() == 1 && bisector.isApplicable(list)) {

	    // first we need to compute the intersection point
	    dispatcher.selectionManager.clear();
	    Meet alg = new Meet();
	    // Set the arguments needed by the transformation
	    PGElement[] args = {
		list.getLine(0) ,
		list.getLine(1)
	    };

	    // The intersection result is appended after the lines, so the bisector's arguments are the
	    // two lines plus that element.
	    list.add(dispatcher.runAlgorithm(alg, args, false));

	    // now we can create the angularBisector

	    bisector.orientation = orientation;
	    bisector.applyArguments(list);
	    PGElement[] elements = (PGElement[])bisector.createElements(dispatcher);
	    bisector.recompute();
	    bisector.cleanup();
	    bisector.getPointCount();
	    PGElement res = dispatcher.addElement(elements[0]);

	// we also need to select it
	dispatcher.selectionManager.setSelected(res, true);

	// we are done now we can prepare all the datastructures to be used ASAP.
	bisector = new AngularBisector();
	bisector.setContext(dispatcher.selectionManager.getContext());

	firstLine = secondLine = null;
	view.removeDrawable(highlight);
	dispatcher.undoManager.record((Change) null);

	Dispatcher.refresher.refresh(dispatcher);
    } else {
	Dispatcher.refresher.refresh(dispatcher);
    }

    // The status key is the class name plus the classification of list, which after a creation
    // also includes the appended meet result.
    dispatcher.showStatus(
			  Messages.message(getClassName()+bisector.classifyArguments(list)));

}

@Override
public void mouseMoved(MouseEvent evt, Vec w, ViewPort view) {
    view.collectHitsAt(selection, evt.getX(), evt.getY());

    if (firstLine != null) {

	// The held first line is removed from the hits so the hovered partner is always a different
	// line.
	selection.remove(firstLine);

	// Hovering off a single line drops the candidate and its highlight.
	if (selection.lineCount() != 1 && secondLine != null) {
	    secondLine = null;
	    view.removeDrawable(highlight);
	}

	if (selection.lineCount() == 1) {
	    secondLine = selection.getLine(0);
	}

	if (firstLine != null && secondLine != null) {
	    if (firstLine != secondLine) {
		view.convertCoords(evt.getX(), evt.getY(), secondPoint);
		orientation = highlight.computeSide(view,
						    firstLine, secondLine,
						    firstPoint, secondPoint);
		// The highlight is shown only once both lines are known and differ.
		view.addDrawable(highlight);
		Dispatcher.refresher.refresh(dispatcher);
	    }
	}
    }
}

@Override
public void mouseDragged(MouseEvent evt, Vec w, ViewPort view) { }

@Override
public String getClassName() {
    return "define.de.cinderella.algorithms.AngularBisector";
}

@Override
public void showHelp(Dispatcher dispatcher) {
}
}
