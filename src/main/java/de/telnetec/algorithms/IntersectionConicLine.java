package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Intersects one conic with one line, rejecting points off the line when it is a segment.
 */
public final class IntersectionConicLine extends TwoPointIntersection implements Definable {

	private boolean visibleOnly = true;

	public PGElement[] createElements(Dispatcher disp) {
		ownElements = new PGElement[2];
		ownElements[0] = new PointPosition(disp);
		ownElements[1] = new PointPosition(disp);
		ownElements[0].algorithm = this;
		ownElements[1].algorithm = this;
		return ownElements;
	}

	/**
	 * Parent 0 must be a circle and parent 1 a geometry element; failures are only printed.
	 */
	public void setParents(PGElement parents[]) {
		super.setParents(parents);
		try {
			this.conicMatrix = ((Circle) this.parents[0]).matrix;
			this.line = ((GeometryElement) this.parents[1]).coordinates;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void define(ElementCollection freeObjects) {
		setParents(new PGElement[] {
				freeObjects.getConic(0), freeObjects.getLine(0) });
	}

	/**
	 * Returns 0 when more than one line or conic is chosen; otherwise the count still needed, with
	 * 3 when both kinds are missing.
	 */
	public int remainingInputs(ElementCollection freeObjects) {
		if (((freeObjects.countLines() > 1) || freeObjects.countConics() > 1))
			return 0;

		if (freeObjects.countLines() == 0) {
			if (freeObjects.countConics() == 1)
				return 1;
			return 3;
		}
		if (freeObjects.countConics() == 0)
			return 2;

		return 3;
	}

	public boolean canDefine(ElementCollection doneObjects) {
		return (doneObjects.countLines() == 1)
				&& (doneObjects.countConics() == 1);
	}

	public void collectRelativeMoves(java.util.Vector v, PGElement indirection) {
		int index = ownElements[0] == indirection ? 0 : 1;

		Constraint rp = new IncidenceConstraint();
		rp.setParents(new PGElement[] { parents[0], ownElements[index] });
		rp.setPickState(indirection.pickState);
		rp.recompute();
		v.addElement(rp);

		rp = new IncidenceConstraint();
		rp.setParents(new PGElement[] { parents[1], ownElements[index] });
		rp.setPickState(indirection.pickState);
		rp.recompute();
		v.addElement(rp);
	}
	
	

	// when the line is a segment, only accept points lying on it
	public boolean acceptsPoint(Vec point) {
		if (visibleOnly && parents[1] instanceof Segment2)
			return ((Segment2)parents[1]).contains(point);
		else return true;
	}
	
	public void disableSegmentCheck() {
		visibleOnly = false;
	}
	
	public String rebuildCommand(PGElement other_, GeometryModel gm) {
		return defaultRebuildCommand(other_, gm);
	}

	public void refresh() {
	}

}
