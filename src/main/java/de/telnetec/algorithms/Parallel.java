/*
 * Builds the parallel to a line through a point. In a Euclidean construction one output is
 * produced by crossing the line with the construction's normal and then with the point. Otherwise
 * the line is intersected using the construction's forward matrix, and each of the two
 * intersections is joined with the point into valueA and valueB, with two outputs. The same
 * Euclidean test turns off the base class's point and line counts, cleanup and recalculation.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.util.Vector;

public class Parallel extends BranchedAlgorithm implements AlgorithmHandle, Definable {
	Vec secondPoint, firstPoint, parallelPoint;
	/**
	 * Set only in Euclidean constructions; recompute reads it only on that branch.
	 */
	private Vec direction;
	Vec tmpVec1 = new Vec(), tmpVec2 = new Vec();
	Matrix workLine;

	public int getKind() {
		return 1;
	}

	public HitFilter getPort() {
		return NotHiddenFilter.getInstance();
	}

	public void recompute() {
		if(construction instanceof Euclidean) {
			// The chain runs left to right and writes straight into the output coordinate bound in
			// createElements.
			parallelPoint.setCross(firstPoint, direction).crossWith(secondPoint).invertChecked(secondPoint.flag | firstPoint.flag);
		} else {
			// Both intersection points go into tmpVec1 and tmpVec2, and each is then crossed with
			// the point.
			workLine.intersectLine(firstPoint, tmpVec1, tmpVec2);
			valueA.setCross(tmpVec1, secondPoint).invertChecked(secondPoint.flag | firstPoint.flag);
			valueB.setCross(tmpVec2, secondPoint).invertChecked(secondPoint.flag | firstPoint.flag);
		}
	}

	@Override
	public void setElements(PGElement in[]) {
		super.setElements(in);
		try {
			// inputs[1] is the point and inputs[0] the line, the order in which construct passes
			// them.
			secondPoint = ((PointPosition) inputs[1]).coordinate;
			firstPoint = ((GeometryElement) inputs[0]).coordinate;
			if(construction instanceof Euclidean) {
				direction = ((Euclidean) construction).getNormal();
			}
			workLine = this.construction.getForwardMatrix();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PGElement[] createElements(Dispatcher m) {
		if(construction instanceof Euclidean) {
			outputs = new PGElement[]{new GeometryElement(m)};
			// Binding the output coordinate here lets recompute write into it directly.
			parallelPoint = ((GeometryElement) outputs[0]).coordinate;
			outputs[0].algorithm = this;
			return outputs;
		}
		else {
			outputs = new PGElement[]{new GeometryElement(m), new GeometryElement(m)};
			outputs[0].algorithm = this;
			outputs[1].algorithm = this;
			return outputs;
		}
	}

	public int getConstructionType(ElementCollection i) {
		// The tests run in order, so the first match wins: 3 points give 0, 2 lines give 1, a
		// single point gives 2, lines alone give 3, nothing gives 4, and one point with one line
		// falls through to 4.
		if (i.countPoints() >= 2) {
			return 0;
		}
		if (i.countLines() >= 2) {
			return 1;
		}
		if (i.countPoints() == 1 && i.countLines() == 0) {
			return 2;
		}
		if (i.countPoints() == 0) {
			if (i.countLines() == 0) {
				return 4;
			}
			return 3;
		}
		return 4;
	}

	public void construct(ElementCollection i) {
		PGElement inputs[] = {
				i.getLine(0),
				i.getPoint(0)
		};
		setElements(inputs);
	}

	public boolean isConstructible(ElementCollection l) {
		// Exactly one point and one line are required, matching the line-then-point pair that
		// construct takes.
		return (l.countPoints() == 1 && l.countLines() == 1);
	}

	@Override
	public int getLineCount() {
		if(construction instanceof Euclidean) {
			return 0;
		} else return 1;
	}

	@Override
	public int getPointCount() {
		if(construction instanceof Euclidean) {
			return 0;
		} else return super.getPointCount();
	}

	@Override
	public void cleanup() {
		if(!(construction instanceof Euclidean)) super.cleanup();
	}

	@Override
	public void recalculate() {
		if(!(construction instanceof Euclidean)) super.recalculate();
	}

	@Override
	public void insertElement(Vector commands, PGElement triggeredBy) {
		BaseAlgorithm d = new IncidenceAlgorithm();
		// Only the incidence of the through point with the first output is recorded.
		d.setElements(new PGElement[]{inputs[1], outputs[0]});
		d.createElements(triggeredBy.dispatcher);
		d.recompute();
		commands.addElement(d);
	}
}
