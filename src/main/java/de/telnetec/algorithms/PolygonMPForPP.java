package de.telnetec.algorithms;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.FormatContext;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class PolygonMPForPP extends PolygonMP implements AlgorithmHandle, Definable,
    ConicShape {

    @Override
    public void recompute() {
	computeAll();
	// points[0] is the center object itself, not a copy, so writing into points[0] also changes
	// center.
	points[0] = center;
	for (int i = 1; i < points.length; i++) {
	    Vec r = points[i];
	    // Each point is the previous one plus delta, so points must be filled in index order.
	    r.copyFrom(points[i - 1]);
	    r.add(delta).invertChecked(port.flag | center.flag);
	}
	for (int i = 0; i < lines.length; i++) {
	    Vec l = lines[i];
	    int startIndex = i % getSides();
	    // Line i joins point i to point i+subtitle, both modulo sides. For example, with 5 sides
	    // and subtitle 2, line 4 joins points 4 and 1.
	    int endIndex = (i + getSubtitle()) % getSides();
	    l.setCross(points[startIndex], points[endIndex]);
	    l.invertChecked(port.flag | center.flag);
	    segments[i].start = points[startIndex];
	    segments[i].end = points[endIndex];
	    if (! (construction instanceof Marker)) {
		scratch.copyFrom(points[endIndex]).invertThird();
		construction.projectPoint(l, port, segments[i].normal);
		segments[i].normal.crossWith(l);
		segments[i].normal.normalizeLargest();
		// The final normal is invertThird(start) plus invertThird(end), rescaled by
		// normalizeLargest. scratch holds the end part.
		segments[i].normal.copyFrom(points[startIndex])
		    .invertThird().add(scratch).normalizeLargest();
	    }
	    else {
		((Euclidean) construction).setFromPoints(segments[i].start,
							 segments[i].end, segments[i].normal);
		segments[i].normal.normalizeLargest();
	    }
	}
	// Needs lines.length greater than getSubtitle().
	construction.computeAngle(lines[getSubtitle()], lines[0], total);
	total.setFromHue(2 * Math.PI).normalizeLargest();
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
	complex.copyFrom((Complex) v.elementAt(0));
	// The real part is truncated, so 5.9 gives 5 sides.
	setSides( (int) complex.real);
    }

    @Override
    public void removeElements(Vector v) {
	complex.set((double) sides);
	// The shared complex field is added, not a copy, so later calls that set it also change what v
	// holds.
	v.addElement(complex);
    }

    @Override
    public String formatArgument(FormatContext rdef) {
	StringBuffer sb = new StringBuffer();
	complex.set((double) sides);
	sb.append(super.formatArgument(rdef));
	sb.append(";");
	sb.append(complex.asString());
	return sb.toString();
    }


    @Override
    public void defineFrom(ElementCollection y) {
	// Needs at least two points and two lines, passed as point, point, line, line.
	setElements(new PGElement[] {y.getPoint(0), y.getPoint(1), y.getLine(0), y.getLine(1)});
    }
}
