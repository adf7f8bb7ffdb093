/*
 * Keeps a line segment between two points. setElements stores the points and their position
 * vectors, and createElements makes the Segment2 output whose coordinates serve as lineVec.
 * recompute then writes the endpoints, the joining line and a normal into that output, so
 * setElements and createElements must both run before it. The axis getters return the two endpoint
 * vectors.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

public class Segment extends Algorithm implements AlgorithmHandle, Definable,
    ConicShape {

    Vec startVec;
    Vec endVec;
    Vec lineVec;

    public PointPosition startPoint;
    public PointPosition endPoint;

    public boolean isConic() {
	return true;
    }

    /**
     * Returns the start point's position vector itself, not a copy, and getMinorAxis does the same
     * for the end point.
     */
    public Vec getMajorAxis() {
	return startVec;
    }

    public Vec getMinorAxis() {
	return endVec;
    }

    public void recompute() {
	lineElement.start = ((PointPosition) inputs[0]).position;
	lineElement.end = ((PointPosition) inputs[1]).position;



	// lineVec is the output's own coordinates, so the line through both endpoints is written
	// straight into the Segment2.
	lineVec.setCross(startVec, endVec);
	lineVec.invertChecked(startVec.flag | endVec.flag);
	if (construction instanceof TransformMatrix) {
	    ( (TransformMatrix) construction).setFromPoints(startVec, endVec,
		lineElement.normal);
	}
	else {
	    // Without a TransformMatrix, the normal is the normalized sum of both endpoints after
	    // invertThird. tmpVec takes the start's copy before it is inverted.
	    tmpVec.copyFrom(startVec).invertThird();
	    lineElement.normal.copyFrom(endVec).invertThird()
		.add(tmpVec).normalizeLargest();
	}
    }

    public int getKind() {
	return 0;
    }

    Vec tmpVec = new Vec();

    private de.telnetec.geometry.Segment2 lineElement;

    public HitFilter getPort() {
	return NotHiddenFilter.getInstance();
    }

    @Override
    public void setElements(PGElement[] in) {
	super.setElements(in);
	System.err.println(inputs[0]);
	// These fields alias the points' position vectors, which recompute and the axis getters read,
	// so recompute fails until this has run.
	startVec = ((PointPosition) inputs[0]).position;
	endVec = ((PointPosition) inputs[1]).position;
	startPoint = ((PointPosition) inputs[0]);
	endPoint = ((PointPosition) inputs[1]);
    }

    public PGElement[] createElements(Dispatcher port) {
	lineElement = new de.telnetec.geometry.Segment2(port);
	outputs = new PGElement[] { lineElement };
	// createElements must run before recompute, which writes through lineVec and lineElement.
	lineVec = lineElement.coordinates;
	lineElement.algorithm = this;
	return outputs;
    }

    public int getConstructionType(ElementCollection y) {
	// Three or more points give 0, exactly one gives 1, and zero or two give 2.
	return y.countPoints() > 2 ? 0 :
	    y.countPoints() == 1 ? 1 : 2;
    }

    public void construct(ElementCollection y) {
	setElements(new PGElement[] { y.getPoint(0), y.getPoint(1) });
    }

    public boolean isConstructible(ElementCollection y) {
	// Only exactly two points are accepted, and construct then takes point 0 as the start and
	// point 1 as the end.
	return y.countPoints() == 2;
    }


}
