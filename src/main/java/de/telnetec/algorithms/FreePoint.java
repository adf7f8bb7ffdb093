/*
 * Keeps a free point whose position vector is both its single state item and its one fixed
 * definition parameter. recompute first lets any constraint on the output PointPosition act on
 * position, then copies position into the element's coordinate, applies labelPoint's N transform
 * with normalization when labelPoint is set, and clears the coordinate flag. A move follows a
 * fixed sequence: moveElement or moveTo records a normalized target, prepare captures anchor and
 * offset, moveAlong blends them by a complex parameter, and resetOffset copies offset into
 * position. The 'l' attribute reports position as a raw list or a list depending on labelPoint.
 */
package de.telnetec.algorithms;

import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ReadOnlyStringValue;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class FreePoint extends Algorithm implements FreeMovable {

	protected PointPosition element;

	Vec position = new Vec();

	Vec anchor = new Vec(), offset = new Vec(), target = new Vec();

	boolean dragging;
	
	/**
	 * Static and shared, so every FreePoint returns this same vector from getAttributes; the
	 * static block fills it with handleKey.
	 */
	protected static Vector defaultHandles = new Vector();
	public static final CommandKey handleKey = new ReadOnlyStringValue(0, 0, 1, 108);
	static {
		defaultHandles.add(handleKey);
	}
	
	public Vector getAttributes() {
		return defaultHandles;
	}
	
	public Object getAttribute(CommandKey which, ValueFormat elem) throws CommandException {
		// Only the code 'l' is answered; any other key raises a CommandException carrying this
		// algorithm and the key.
		switch (which.getCode()) {
			// Without labelPoint the raw list form is returned; with it, the list form of the same
			// position.
			case 'l' : if (labelPoint==null) return position.toRawList();
				return position.toList();
			default : throw new CommandException(this, which, null);
		}
	}

	public void recompute() {

		// Runs before the copy below, so whatever the constraint leaves in position is what the
		// element's coordinate receives.
		if (element.getConstraint()!=null) {
			element.getConstraint().apply(element.coordinate, position); 
		}

		element.coordinate.assign(position);
		if (labelPoint!=null) {
			labelPoint.transformVecByN(element.coordinate);
			element.coordinate.normalize();
		}
		
		element.coordinate.flag=0;    
	}

	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[1];
		outputs[0] = new PointPosition(disp);
		element = (PointPosition) outputs[0];
		element.algorithm = this;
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
		// Target is mapped with labelPoint's M transform, the same transform prepare applies to
		// anchor, so moveAlong blends two vectors of one frame.
		if (labelPoint!=null) {
			target.assign(d);
			labelPoint.transformVecByM(target).normalize();
		} else
			target.assign(d).normalize();
		// Clearing dragging makes the next prepare use target as the offset.
		dragging = false;
	}

	public void moveTo(PGElement src, Vec d) {
		moveElement(src, d);
	}

	public void prepare() {		
		if (labelPoint!=null) {
			anchor.assign(element.coordinate);
			labelPoint.transformVecByM(anchor).normalize();
		} else
			anchor.assign(element.coordinate);

		// A drag uses the anchor scaled by 0.02 as offset; a targeted move uses target.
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

    public boolean isFree() {
		return true;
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

     public String coordinateString(ValueFormat elem) {
    	// Drops the first and last character of the coordinate string; the string needs at least
    	// two characters for substring to succeed.
    	String s = element.coordinate.toCoordinateString();
    	return s.substring(1, s.length()-1);
    }
    
    public boolean isSameKind(Algorithm other) {
    	return other instanceof FreePoint;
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

	// The position is the one fixed parameter of the definition, FreePoint([x,y,z]), as the
	// parameters of PointOnLine: written by removeElements, read back by fillInputs.

	public int getFixedInputCount() {
		return 1;
	}

	public void fillInputs(Vector v) {
		// Reads element 0 only, so the vector must be non-empty and hold a Vec there, as
		// removeElements writes it.
		position.assign((Vec) v.elementAt(0));
	}

	public void removeElements(Vector v) {
		v.addElement(position);
	}
}
