/*
 * Keeps a free line whose stored position vector is the state that recompute copies into the
 * output element's coordinate, mapping it through labelPoint's inverse M transform and normalizing
 * it when labelPoint is set. A move runs in order: moveElement (or initMove) fixes a target,
 * refresh or prepare captures anchor and offset from the current coordinate, moveAlong repeatedly
 * blends them by a complex parameter, and resetOffset ends the move by copying offset into
 * position. The position vector is also registered with state streams and element lists, so it is
 * saved and restored as the line's single state item.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class FreeLine extends Algorithm implements FreeMovable {

	protected GeometryElement lineElement;

	public Vec position = new Vec();

	Vec anchor = new Vec(), offset = new Vec(), target = new Vec();

	boolean dragging;

	public void recompute() {

		lineElement.coordinate.assign(position);
		if (labelPoint!=null) {
			labelPoint.transformVecByInvM(lineElement.coordinate);
			lineElement.coordinate.normalize();
		}
		
		// The flag is set to zero at the end of every recompute, whatever labelPoint is.
		lineElement.coordinate.flag=0;    
	}

	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[1];
		outputs[0] = new GeometryElement(disp);
		lineElement = (GeometryElement) outputs[0];
		lineElement.algorithm = this;
		return outputs;
	}

	public void moveAlong(Complex z) {
		position.combine(anchor, offset, z);
		position.normalize();
	}

	public void resetOffset() {
		position.assign(offset);
	}

	public void moveElement(PGElement src, Vec d) {
		// The new direction is the z unit vector crossed with d twice, chained on the same vector,
		// before it is normalized into target.
		Vec newdir = new Vec(0.0, 0.0, 1.0);
		newdir.cross(d).cross(d);

		if (labelPoint!=null) {
			target.assign(newdir);
			labelPoint.transformVecByInvN(target).normalize();
		} else
			target.assign(newdir).normalize();
		// A targeted move is not a drag, so the next prepare takes target as the offset instead of
		// a scaled anchor.
		dragging = false;
	}

	public void prepare() {		
		if (labelPoint!=null) {
			anchor.assign(lineElement.coordinate);
			labelPoint.transformVecByInvN(anchor).normalize();
		} else
			anchor.assign(lineElement.coordinate);

		// While dragging, offset is the anchor scaled by 0.02; otherwise it is the target recorded
		// by moveElement.
		if (dragging) {
			offset.assign(anchor).scale(0.02);
		} else {
			offset.assign(target);
		}
	}

	public void startDragging() {
		dragging = true;
	}

	public void addPoints(StateStream tr, ElementLists tgt) {
		super.addPoints(tr, tgt);
		tr.add(position);
		tgt.add(position);
	}

	public void removePoints(StateStream tr, ElementLists tgt) {
		super.removePoints(tr, tgt);
		tr.remove(position);
		tgt.remove(position);
	}

    
    public int stateSize() {
		return 1;
	}
	
	public void setState(java.util.Vector v) {
		position.assign((Vec) v.elementAt(0));
	}
	
	public void collectState(java.util.Vector v) {
		v.addElement(position);
	}

     /**
      * Drops the first and last character of the coordinate string, so a string of length n yields
      * its n-2 inner characters; it needs at least two characters for substring to succeed.
      */
     public String coordinateString(ValueFormat elem) {
    	String s = lineElement.coordinate.toCoordinateString();
    	return s.substring(1, s.length()-1);
    }
    
    public boolean isSameKind(Algorithm other) {
    	return other instanceof FreeLine;
    }

	/**
	 * The generic refresh also prepares the next move, as the callers that place this element
	 * (moveElement, refresh, resetOffset) expect.
	 */
	public void refresh() {
		super.refresh();
		prepare();
	}

	// The older kernel moves the element through MovableAlgorithm.

	public void initMove(PGElement p, Vec v) {
		// Each adapter below forwards to the matching free-move method, so both call paths drive
		// the same anchor, offset, target and dragging state.
		moveElement(p, v);
	}

	public void initMove2() {
		prepare();
	}

	public void initRandomMove() {
		startDragging();
	}

	public void goTo(Complex z) {
		moveAlong(z);
	}

	public void goEnd() {
		resetOffset();
	}

	public boolean guessEqual(Algorithm a) {
		return isSameKind(a);
	}
}
