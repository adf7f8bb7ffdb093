package de.telnetec.algorithms;

import de.telnetec.geometry.ElementContext;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StateRecorder;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Line with no parents whose homogeneous coordinates are held directly in position and moved by
 * dragging or by a target direction.
 */
public class FreeLine extends Algorithm implements FreeMovable {

	protected GeometryElement lineElement;

	public Vec position = new Vec();

	Vec anchor = new Vec(), offset = new Vec(), target = new Vec();

	boolean dragging;

	/**
	 * Copies position into the line element, converting to external coordinates and normalizing
	 * only when a dispatcher is present.
	 */
	public void recompute() {

		lineElement.coordinates.assign(position);
		if (dispatcher!=null) {
			dispatcher.lineToExternal(lineElement.coordinates);
			lineElement.coordinates.normalize();
		}
		
		// Clearing flags marks the freshly set coordinates as having no pending status from
		// earlier computations.
		lineElement.coordinates.flags=0;    
	}

	public PGElement[] createElements(Dispatcher disp) {
		ownElements = new PGElement[1];
		ownElements[0] = new GeometryElement(disp);
		lineElement = (GeometryElement) ownElements[0];
		lineElement.algorithm = this;
		return ownElements;
	}

	/**
	 * Moves to a combination of anchor and offset weighted by z; prepareMove must have filled both
	 * first.
	 */
	public void moveAlong(Complex z) {
		position.combine(anchor, offset, z);
		position.normalize();
	}

	public void snapToOffset() {
		position.assign(offset);
	}

	/**
	 * The direction d is turned into a line by crossing it twice with the point (0,0,1), then
	 * brought into internal coordinates.
	 */
	public void setTarget(PGElement src, Vec d) {
		Vec newdir = new Vec(0.0, 0.0, 1.0);
		newdir.cross(d).cross(d);

		if (dispatcher!=null) {
			target.assign(newdir);
			dispatcher.lineToInternal(target).normalize();
		} else
			target.assign(newdir).normalize();
		// Setting a target ends any drag, so the next prepareMove uses target as the offset.
		dragging = false;
	}

	/**
	 * Anchor is the current line in internal coordinates; offset is either a small fraction of the
	 * anchor while dragging or the target.
	 */
	public void prepareMove() {		
		if (dispatcher!=null) {
			anchor.assign(lineElement.coordinates);
			dispatcher.toInternal(anchor).normalize();
		} else
			anchor.assign(lineElement.coordinates);

		if (dragging) {
			// While dragging the offset is the anchor scaled by 0.02, so moveAlong stays close to
			// the current line.
			offset.assign(anchor).scale(0.02);
		} else {
			offset.assign(target);
		}
	}

	public void startDragging() {
		dragging = true;
	}

	/**
	 * Position is written to the stream and recorded in the same order that loadState reads and
	 * replays it.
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
      * Drops the first and last character of the coordinate string, so "[1,2,3]" becomes "1,2,3".
      */
     public String coordinateString(ElementContext elem) {
    	String s = lineElement.coordinates.toCoordinateString();
    	return s.substring(1, s.length()-1);
    }
    
    public boolean isSameKind(Construction other) {
    	return other instanceof FreeLine;
    }

}
