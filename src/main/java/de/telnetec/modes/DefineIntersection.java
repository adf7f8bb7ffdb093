/*
 * A mode that creates intersection points of the selected elements. Clicks select the hits, drags
 * apply the hits to the selection with a flag set by the shift key, and entering the mode runs the
 * same check, so an already-selected pair is intersected at once. defineIntersection tries Meet,
 * conic–line, circle–circle and conic–conic in that order and uses the first that accepts the
 * selected set. That algorithm's children are added and become the new selection, and its slot
 * gets a fresh instance.
 */
package de.telnetec.modes;

import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.IntersectionCircleCircle;
import de.telnetec.algorithms.IntersectionConicConic;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Meet;
import de.telnetec.geometry.Change;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;
import java.util.Vector;

public class DefineIntersection extends Mode {

    private Definable current;
    /**
     * Order matters: when several algorithms accept the same set, the earlier one is used.
     */
    private Definable[] definables = {
	    new Meet(),
	    new IntersectionConicLine(),
	    new IntersectionCircleCircle(),
	    new IntersectionConicConic() };

    protected HitList hits;

    @Override
    public void clearSelection() {
	super.clearSelection();

	hits = dispatcher.uiHandler;

	defineIntersection();
    }

    @Override
    public void mouseClicked(MouseEvent evt, Vec w, ViewPort view) {
	view.collectHitsAt(hits, evt.getX(), evt.getY());

	dispatcher.selectionManager.select(hits);

	defineIntersection();
    }

    @Override
    public void mouseDragged(MouseEvent evt, Vec w, ViewPort view) {

	view.collectHitsAt(hits, evt.getX(), evt.getY());

	// The flag is true when shift is not held.
	boolean alt = !evt.isShiftDown();

	dispatcher.selectionManager.applyCollection(hits, alt);

	defineIntersection();

    }

    /*
     * Common code for clearSelection and the mouse handlers
     */

    protected void defineIntersection() {

	ElementCollection list = dispatcher.selectionManager.elements.getSelectedSet();

	for (int i=0; i<definables.length; i++) {

	    // If the arguments are appropriate for the transformation,
	    // perform it:

	    current = definables[i];

	    if (current.isApplicable(list)) {

		// Initialize the transformations
		current.setContext(dispatcher.selectionManager.getContext());
		current.applyArguments(list);
		current.createElements(dispatcher);

		current.recompute();
		current.cleanup();
		current.getPointCount();

		// Every child of the algorithm is added; selectable collects the elements addElement
		// returns, which become the new selection.
		PGElement[] re = current.getChildren();

		Vector selectable = new Vector();

		for (int j=0; j<re.length; j++) {
		    PGElement r = re[j];
		    selectable.add(dispatcher.addElement(r));
		}

		dispatcher.selectionManager.setSelectionFromVector(selectable);

		try {
		    // Requires a no-argument constructor; if creation fails, the stack trace is printed
		    // and the used instance stays in the slot.
		    definables[i]  = (Definable) current.getClass().newInstance();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		if(definables[i] instanceof de.telnetec.algorithms.AlgorithmApi)
		    definables[i].setContext(dispatcher.selectionManager.getContext());

		dispatcher.selectionManager.elements.getSelectedSet();
		dispatcher.undoManager.record((Change) null);

		// At most one algorithm runs per call.
		break;
	    }
	}

	Dispatcher.refresher.refresh(dispatcher);
    }
}
