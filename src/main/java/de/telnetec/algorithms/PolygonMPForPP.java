package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class PolygonMPForPP extends PolygonMP implements AlgorithmHandle, Definable,
    ConicShape {

    @Override
    public void recompute() {
	// This call comes before the loops below, which read stepMatrix, vertices, edgeLines and
	// segments.
	computeAll();
	// The first corner is the input vector itself, not a copy (as in PolygonMP); the center
	// (DefinePolygonPP's first input) is the fixed point of the step and no corner.
	vertices[0] = firstVertex;
	for (int i = 1; i < vertices.length; i++) {
	    Vec r = vertices[i];
	    // Each point is the previous one mapped by stepMatrix, so points must be filled in index order.
	    r.copyFrom(vertices[i - 1]);
	    r.multiplyMatrixTransposed(stepMatrix).invertChecked(firstVertex.flag | center.flag);
	}
	for (int i = 0; i < edgeLines.length; i++) {
	    Vec l = edgeLines[i];
	    // Edge i joins corner i to corner i+step, both taken modulo the side count. With 5 sides
	    // and step 2, edge 4 joins corner 4 to corner 1.
	    int startIndex = i % getSides();
	    int endIndex = (i + getStep()) % getSides();
	    l.setCross(vertices[startIndex], vertices[endIndex]);
	    l.invertChecked(firstVertex.flag | center.flag);
	    segments[i].start = vertices[startIndex];
	    segments[i].end = vertices[endIndex];
	    if (! (construction instanceof Euclidean)) {
		scratchVec.copyFrom(vertices[endIndex]).invertThird();
		construction.perpendicular(l, firstVertex, segments[i].normal);
		segments[i].normal.crossWith(l);
		segments[i].normal.normalizeLargest();
		// The normal ends as the sum of both endpoints after invertThird, scaled by
		// normalizeLargest. scratchVec already holds the end point's inverted copy.
		segments[i].normal.copyFrom(vertices[startIndex])
		    .invertThird().add(scratchVec).normalizeLargest();
	    }
	    else {
		((Euclidean) construction).setFromPoints(segments[i].start,
							 segments[i].end, segments[i].normal);
		segments[i].normal.normalizeLargest();
	    }
	}
	// With step 1, this compares adjacent edges 1 and 0. The cross ratio lands in angle and is
	// then scaled by 2π.
	construction.computeCrossRatio(edgeLines[getStep()], edgeLines[0], angle);
	angle.scale(2 * Math.PI).normalize();
    }

    @Override
    public boolean isTwoPointMode() {
	return true;
    }

    @Override
    public int getFixedInputCount() {
	return 1;
    }

    Complex complex = new Complex();

    @Override
    public void fillInputs(Vector v) {
	// Only the real part of the first element is read, and it is truncated to an int, so 5.0 and
	// 5.9 both give five sides.
	complex.copyFrom((Complex) v.elementAt(0));
	setSides( (int) complex.re);
    }

    @Override
    public void removeElements(Vector v) {
	// The vector receives the complex field itself, not a copy, so fillInputs and formatArgument
	// later overwrite that same object.
	complex.set((double) sides);
	v.addElement(complex);
    }

    @Override
    public String formatArgument(ValueFormat rdef) {
	// The output is the inherited arguments, a semicolon, and then the side count as a complex
	// string.
	StringBuffer sb = new StringBuffer();
	complex.set((double) sides);
	sb.append(super.formatArgument(rdef));
	sb.append(";");
	sb.append(complex.asString());
	return sb.toString();
    }


    @Override
    public void construct(ElementCollection y) {
	setElements(new PGElement[] {y.getPoint(0), y.getPoint(1), y.getLine(0), y.getLine(1)});
    }
}
