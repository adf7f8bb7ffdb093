package de.telnetec.algorithms;

import app.ui.CommandException;
import app.ui.CommandKey;

import de.telnetec.geometry.ElementContext;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.StateRecorder;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * Point with no parents whose position is stored directly and moved by dragging, a target or an
 * optional constraint.
 */
public class FreePoint extends Algorithm implements FreeMovable {

	protected PointPosition element;

	Vec position = new Vec();

	Vec anchor = new Vec(), offset = new Vec(), target = new Vec();

	boolean dragging;
	
	protected static Vector defaultHandles = new Vector();
	/**
	 * Single command key, published through getCommandKeys, whose code is read back as 'l' in
	 * getCommandValue.
	 */
	public static final CommandKey handleKey = new CoordinateKey(0, 0, 1, 108);
	static {
		defaultHandles.add(handleKey);
	}
	
	public Vector getCommandKeys() {
		return defaultHandles;
	}
	
	/**
	 * Only code 'l' is answered; any other key raises CommandException.
	 */
	public Object getCommandValue(CommandKey which, ElementContext elem) throws CommandException {
		switch (which.getCode()) {
			// Without a dispatcher the raw position is returned, otherwise its converted list
			// form.
			case 'l' : if (dispatcher==null) return position.toRawList();
				return position.toList();
			default : throw new CommandException(this, which, null);
		}
	}

	/**
	 * An attached constraint adjusts position before it is copied into the element coordinates.
	 */
	public void recompute() {

		if (element.getConstraint()!=null) {
			element.getConstraint().apply(element.coordinates, position); 
		}

		element.coordinates.assign(position);
		// Conversion to external coordinates and normalization happen only when a dispatcher is
		// present.
		if (dispatcher!=null) {
			dispatcher.pointToExternal(element.coordinates);
			element.coordinates.normalize();
		}
		
		// Clearing flags marks the coordinates as freshly set with no pending status.
		element.coordinates.flags=0;    
	}

	public PGElement[] createElements(Dispatcher disp) {
		ownElements = new PGElement[1];
		ownElements[0] = new PointPosition(disp);
		element = (PointPosition) ownElements[0];
		element.algorithm = this;
		return ownElements;
	}

	/**
	 * Moves to a combination of anchor and offset weighted by z; prepareMove must run first.
	 */
	public void moveAlong(Complex z) {
		position.combine(anchor, offset, z);
		position.normalize();
	}

	public void snapToOffset() {
		position.assign(offset);
	}

	/**
	 * Target is the point d itself, taken into internal coordinates when a dispatcher exists;
	 * setting it ends any drag.
	 */
	public void setTarget(PGElement src, Vec d) {
		if (dispatcher!=null) {
			target.assign(d);
			dispatcher.toInternal(target).normalize();
		} else
			target.assign(d).normalize();
		dragging = false;
	}

	/**
	 * Anchor is the current point in internal coordinates; offset is 0.02 times the anchor while
	 * dragging, otherwise the target.
	 */
	public void prepareMove() {		
		if (dispatcher!=null) {
			anchor.assign(element.coordinates);
			dispatcher.toInternal(anchor).normalize();
		} else
			anchor.assign(element.coordinates);

		if (dragging) {
			offset.assign(anchor).scale(0.02);
		} else {
			offset.assign(target);
		}
	}

	public void startDragging() {
		dragging = true;
	}

	/**
	 * Write and record order must match the read and replay order in loadState.
	 */
	public void saveState(StateStream tr, StateRecorder tgt) {
		super.saveState(tr, tgt);
		tr.write(position);
		tgt.record(position);
	}

	public void loadState(StateStream tr, StateRecorder tgt) {
		super.loadState(tr, tgt);
		tr.read(position);
		tgt.replay(position);
	}

    public boolean isFree() {
		return true;
	}
    
    /**
     * One state entry, the position vector, matching collectState and setState.
     */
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
      * Drops the first and last character, so "[1,2,3]" becomes "1,2,3".
      */
     public String coordinateString(ElementContext elem) {
    	String s = element.coordinates.toCoordinateString();
    	return s.substring(1, s.length()-1);
    }
    
    public boolean isSameKind(Construction other) {
    	return other instanceof FreePoint;
    }

}
