/*
 * An interactive mode that builds an angle between two clicked lines. Mouse releases pick a first
 * and then a second line and store each click's world position. While a first line is held, mouse
 * moves track one candidate second line, show the arc highlight and compute an orientation from
 * the two positions. When a release completes a pair of distinct lines, the lines are intersected
 * with Meet, the intersection becomes the angle's vertex, the Angle is built with its line order
 * set by that orientation, and a text label is attached at the vertex.
 */
package de.telnetec.modes;

import app.ui.Messages;

import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.Angle;
import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.Meet;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.Change;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.AngleArcLayer;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.SelectTool;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public final class DefineAngle extends Mode {

    /**
     * The chosen lines. A release with a line under the cursor sets firstLine and the next such
     * release sets secondLine; mouseMoved also sets secondLine as a preview candidate.
     */
    private GeometryElement firstLine, secondLine;
    /**
     * World position of the first click. computeSide uses it together with secondPoint to choose
     * the orientation.
     */
    private Vec firstPoint = new Vec();
    private Vec secondPoint = new Vec();
    /**
     * Scratch number reused to hold the determinant that decides whether a new angle is reversed.
     */
    private Complex complex = new Complex();
    protected AngleArcLayer highlight = new AngleArcLayer();

    /**
     * Hit list taken from the dispatcher in clearSelection and refilled by each mouse handler, so
     * clearSelection must run before any mouse event.
     */
    HitList hits;
    Angle angle;
    /**
     * Set by computeSide in mouseMoved; a value of 1 swaps the two lines when the angle's elements
     * are set.
     */
    int orientation;

    @Override
    public void clearSelection() {
	// Starts a fresh pick. The status key is the class name followed by the new Angle's
	// classification of the current selected set.
	super.clearSelection();

	dispatcher.selectionManager.clear();

	hits = dispatcher.uiHandler;

	firstLine = secondLine = null;
	angle = new Angle();
	angle.setContext(dispatcher.selectionManager.getContext());

	dispatcher.showStatus(
			      Messages.message(getClassName()+angle.classifyArguments(dispatcher.selectionManager.elements.getSelectedSet())));

	Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
    public void mouseReleased(MouseEvent evt, Vec w, ViewPort view) {
	view.collectHitsAt(hits, evt.getX(), evt.getY());

	dispatcher.selectionManager.select(hits);

	// Keeps at most one point among the hits, so the line hits decide what happens next.
	trimSelection();

	if (hits.lineCount() >= 1) {
	    if (firstLine == null) {
		firstLine = hits.getLine(0);
		view.convertCoords(evt.getX(), evt.getY(), firstPoint);
	    } else {
		secondLine = hits.getLine(0);

		// Clicking the same line twice cancels the pick, so neither line is kept.
		if (firstLine == secondLine) {
		    firstLine = secondLine = null;
		    view.removeDrawable(highlight);
		} else {
		    view.convertCoords(evt.getX(), evt.getY(), secondPoint);
		}
	    }
	}

	ElementCollection list = new ElementCollection(2);

	// Builds the angle only when the release hits exactly one line and a second line is set. A
	// release that set no line leaves list empty for the status lookup below.
	if (hits.lineCount() == 1 && secondLine != null) {
	    // Initialize the transformations
	    dispatcher.selectionManager.clear();

	    // first we need to compute the intersection point
	    AlgorithmApi alg = new Meet();
	    // Set the arguments needed by the transformation
	    list.add(firstLine);
	    list.add(secondLine);
	    ((Definable)alg).applyArguments(list);
	    // transform
	    PGElement[] intersection = alg.createElements(dispatcher);
	    alg.recompute();
	    alg.cleanup();
	    alg.getPointCount();

	    // The element returned here is the vertex stored in the angle and the anchor of the label.
	    PointPosition pos = (PointPosition)dispatcher.addElement(intersection[0]);

	    if (intersection[0].getAppearance() != null)
		intersection[0].getAppearance().setSize(0);
	    if (intersection[0].getAppearance() != null)
		intersection[0].getAppearance().setVisible(false);

	    // The label's level is the vertex's appearance size plus 3; for example, a size of 0 gives
	    // level 3.
	    int subordinationLevel = pos.getAppearance().getSize() + 3;

	    list.add(pos);


	    // Orientation 1 passes secondLine first and orientation 0 passes firstLine first, so the
	    // side the user hovered decides which way the angle opens.
	    if (orientation == 1) {
		angle.setElements(new PGElement[] {
			secondLine,firstLine,pos});
	    } else {
		angle.setElements(new PGElement[] {
			firstLine,secondLine,pos});
	    }

	    // now we can create the angle
	    PGElement[] elements = (PGElement[])angle.createElements(dispatcher);
	    // This first recompute fills firstDirection and secondDirection, which the determinant
	    // below reads. The second recompute, after reversed and initialized are set, uses that
	    // choice.
	    angle.recompute();
	    angle.getPointCount();

	    // the orientation of the two directions decides whether the angle is reversed
	    complex.setDeterminant(Vec.UNIT_Z, angle.firstDirection, angle.secondDirection);

	    angle.reversed = (complex.re > 0.0);

	    angle.initialized = true;


	    angle.recompute();
	    angle.cleanup();
	    angle.getPointCount();

	    PGElement res = dispatcher.addElement(elements[0]);

	    // we also need a text label
	    Text  text = new Text();
	    PGElement[] txt = text.createElements(dispatcher);
	    txt[0].attach(dispatcher);

	    // The label text refers to both line names and to res.name, so it has to be built after
	    // res has been returned by addElement.
	    text.setText("<)@$\"" +
			 firstLine.name+"\"@$\"" +
			 secondLine.name+"\"= "+
			 "@#\""+res.name+"\"");

	    SelectTool.attach(text.getSubtitle(), pos, subordinationLevel);
	    text.recompute();

	    dispatcher.addElement(txt[0]);

	    // we are done creating the text,
	    // so we can prepare all the datastructures to be used ASAP.
	    angle = new Angle();
	    angle.setContext(dispatcher.selectionManager.getContext());

	    firstLine = secondLine = null;
	    view.removeDrawable(highlight);
	    dispatcher.undoManager.record((Change) null);

	    Dispatcher.refresher.refresh(dispatcher);
	} else {
	    Dispatcher.refresher.refresh(dispatcher);
	}

	// After a creation, list holds the two lines and the vertex; otherwise it is empty.
	dispatcher.showStatus(
			      Messages.message(getClassName()+angle.classifyArguments(list)));
    }

    /**
     * Removes points from the front of the hit list and deselects each one until at most one
     * remains; for example, three point hits lose the first two.
     */
    private void trimSelection() {
	while (hits.pointCount() > 1) {
	    PointPosition t = (PointPosition)hits.getPoint(0);
	    dispatcher.selectionManager.setSelected(t, false);
	    hits.remove(t);
	}

    }


    @Override
    public void mouseMoved(MouseEvent evt, Vec w, ViewPort view) {
	view.collectHitsAt(hits, evt.getX(), evt.getY());

	// Only acts while a first line is held. Removing that line from hits means a hovered line
	// cannot pair with itself.
	if (firstLine != null) {

	    hits.remove(firstLine);

	    // The hover lost its single candidate line, so the preview is dropped.
	    if (hits.lineCount() != 1 && secondLine != null) {
		secondLine = null;
		view.removeDrawable(highlight);
	    }

	    if (hits.lineCount() == 1) {
		secondLine = hits.getLine(0);
		view.addDrawable(highlight);

	    }

	    if (secondLine != null) {
		if (firstLine != secondLine) {
		    view.convertCoords(evt.getX(), evt.getY(), secondPoint);
		    orientation = highlight.computeSide(view,
							firstLine, secondLine,
							firstPoint, secondPoint);
		}
	    }
	}
	Dispatcher.refresher.refresh(dispatcher);
    }


    @Override
    public void mouseDragged(MouseEvent evt, Vec w, ViewPort view) { }

    @Override
    public void showHelp(Dispatcher dispatcher) {
    }
}
