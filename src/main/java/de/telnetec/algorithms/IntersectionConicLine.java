/*
 * Intersects a conic with a line through the inherited two-point intersection, which reads the
 * conicMatrix and line bound here from the first and second input. Segment inputs narrow the
 * result: acceptsPoint admits only points the segment contains until disableSegmentCheck turns
 * that test off for this instance. getConstructionType and isConstructible classify a collection
 * by its counts of lines and conics, and insertElement records a chosen output's incidence with
 * the conic and the line.
 */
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

public final class IntersectionConicLine extends TwoPointIntersection implements Definable {

	private boolean visibleOnly = true;

	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[2];
		outputs[0] = new PointPosition(disp);
		outputs[1] = new PointPosition(disp);
		outputs[0].algorithm = this;
		outputs[1].algorithm = this;
		return outputs;
	}

	public void setElements(PGElement inputs[]) {
		super.setElements(inputs);
		try {
			// Order is fixed, conic first and line second, as construct supplies them; a failed
			// cast is printed and leaves the remaining field with its old value.
			this.conicMatrix = ((Circle) this.inputs[0]).matrix;
			this.line = ((GeometryElement) this.inputs[1]).coordinate;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void construct(ElementCollection freeObjects) {
		setElements(new PGElement[] {
				freeObjects.getConic(0), freeObjects.getLine(0) });
	}

	public int getConstructionType(ElementCollection freeObjects) {
		// More than one line or conic gives 0; only a conic gives 1; only a line gives 2; one of
		// each, or nothing, gives 3.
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

	public boolean isConstructible(ElementCollection doneObjects) {
		return (doneObjects.countLines() == 1)
				&& (doneObjects.countConics() == 1);
	}

	public void insertElement(java.util.Vector v, PGElement indirection) {
		// Any output other than outputs[0] is treated as index 1.
		int index = outputs[0] == indirection ? 0 : 1;

		BaseAlgorithm rp = new IncidenceAlgorithm();
		rp.setElements(new PGElement[] { inputs[0], outputs[index] });
		rp.createElements(indirection.dispatcher);
		rp.recompute();
		v.addElement(rp);

		rp = new IncidenceAlgorithm();
		rp.setElements(new PGElement[] { inputs[1], outputs[index] });
		rp.createElements(indirection.dispatcher);
		rp.recompute();
		v.addElement(rp);
	}
	
	

	// when the line is a segment, only accept points lying on it
	public boolean acceptsPoint(Vec point) {
		if (visibleOnly && inputs[1] instanceof Segment2)
			return ((Segment2)inputs[1]).contains(point);
		else return true;
	}
	
	public void disableSegmentCheck() {
		visibleOnly = false;
	}
	
	public String describeElement(PGElement other_, GeometryModel gm) {
		return buildLabel(other_, gm);
	}

	public void refresh() {
	}

}
