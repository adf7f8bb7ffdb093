/*
 * Constructs the two angle bisectors of two input lines meeting at a pivot point and exposes them
 * as two geometry outputs. recompute finds two special directions through the pivot, taking them
 * from the circular points in a Euclidean construction and from the metric otherwise. It weights
 * those directions by square roots of determinant products and takes their sum and difference as
 * the two bisectors. setElements orders the inputs, allocates working vectors through
 * createElements when needed, and runs recompute twice so the sign branch of the square root can
 * be chosen from the first result.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class AngularBisector
extends BranchedAlgorithm implements Definable {
    Vec firstPoint;
    Vec secondPoint;
    Vec firstDir;
    Vec secondDir;
    Vec pivot;
    Matrix solver;
    /**
     * With the default value 1, setElements swaps the two lines after ordering them.
     */
    public int orientation = 1;
    /**
     * Picks the other square root for normalA, which swaps valueA and valueB up to sign.
     */
    private boolean flipped;
    private Complex dotFirst = new Complex();
    private Complex dotSecond = new Complex();
    private Complex crossFirst = new Complex();
    private Complex crossSecond = new Complex();
    private Complex normalA = new Complex();
    private Complex normalB = new Complex();
    private Complex tmpS = new Complex();
    private Complex tmpT = new Complex();
    private Complex offsetA = new Complex();
    private Complex offsetB = new Complex();
    private Complex tmpW = new Complex();
    private Vec offsetDirB = new Vec();
    private Vec offsetDirA = new Vec();
    private Vec resultDirB = new Vec();
    private Vec resultDirA = new Vec();
    GeometryElement firstElement;
    GeometryElement secondElement;
    PointPosition pivotElement;

    public void recompute() {
        this.pivot.copyFrom(this.pivotElement.coordinate);
        if (this.construction instanceof Euclidean) {
            this.firstDir.setCross(this.pivot, ((Euclidean)this.construction).getCircularI());
            this.secondDir.setCross(this.pivot, ((Euclidean)this.construction).getCircularJ());
        } else {
            this.solver.computeDirections(this.pivot, this.firstDir, this.secondDir);
        }
        this.firstDir.normalizeLargest();
        this.secondDir.normalizeLargest();
        this.dotFirst.setDeterminant(this.pivot, this.firstPoint, this.firstDir);
        this.crossFirst.setDeterminant(this.pivot, this.firstPoint, this.secondDir);
        this.dotSecond.setDeterminant(this.pivot, this.secondPoint, this.firstDir);
        this.crossSecond.setDeterminant(this.pivot, this.secondPoint, this.secondDir);
        // normalA = sqrt(crossSecond·crossFirst) weights firstDir, and normalB =
        // sqrt(dotSecond·dotFirst) weights secondDir; the sum and difference of the weighted
        // directions are the two bisector candidates.
        this.normalA.copyFrom(this.crossSecond).multiply(this.crossFirst).sqrt();
        this.normalB.copyFrom(this.dotSecond).multiply(this.dotFirst).sqrt();
        if (this.flipped) {
            this.normalA.negate();
        }
        this.resultDirA.copyFrom(this.firstDir).multiplyComplex(this.normalA);
        this.resultDirB.copyFrom(this.secondDir).multiplyComplex(this.normalB);
        this.valueA.copyFrom(this.resultDirA).add(this.resultDirB);
        this.valueB.copyFrom(this.resultDirA).subtract(this.resultDirB);
        // The candidate with the smaller norm is rebuilt as a combination of the two input
        // coordinates, using determinants with the larger candidate, instead of keeping the short
        // sum or difference.
        if (this.valueA.normSquared() < this.valueB.normSquared()) {
            this.offsetA.setDeterminant(this.pivot, this.secondPoint, this.valueB);
            this.offsetB.setDeterminant(this.pivot, this.firstPoint, this.valueB);
            this.offsetDirA.copyFrom(this.firstPoint).multiplyComplex(this.offsetA);
            this.offsetDirB.copyFrom(this.secondPoint).multiplyComplex(this.offsetB);
            this.valueA.copyFrom(this.offsetDirA).add(this.offsetDirB);
        } else {
            this.offsetA.setDeterminant(this.pivot, this.secondPoint, this.valueA);
            this.offsetB.setDeterminant(this.pivot, this.firstPoint, this.valueA);
            this.offsetDirA.copyFrom(this.firstPoint).multiplyComplex(this.offsetA);
            this.offsetDirB.copyFrom(this.secondPoint).multiplyComplex(this.offsetB);
            this.valueB.copyFrom(this.offsetDirA).add(this.offsetDirB);
        }
        this.valueA.invertChecked(0);
        this.valueB.invertChecked(0);
    }

    @Override
    public void setElements(PGElement[] elements) {
        super.setElements(elements);
        try {
            // If getConstructionType remembered a line and it is inputs[0], then inputs[1] becomes
            // the second line; otherwise inputs[1] is first and inputs[0] second. Example: with no
            // remembered line and the default orientation 1, the swap below makes inputs[0] first
            // and inputs[1] second.
            if (this.inputs[0] == this.firstElement) {
                this.secondElement = (GeometryElement)this.inputs[1];
            } else {
                this.firstElement = (GeometryElement)this.inputs[1];
                this.secondElement = (GeometryElement)this.inputs[0];
            }
            if (this.orientation == 1) {
                GeometryElement tmp = this.firstElement;
                this.firstElement = this.secondElement;
                this.secondElement = tmp;
            }
            this.firstPoint = this.firstElement.coordinate;
            this.secondPoint = this.secondElement.coordinate;
            this.solver = this.construction.getMetric();
            this.pivotElement = (PointPosition)this.inputs[2];
            this.flipped = false;
            // pivot is null until createElements runs; in that case the outputs are made first.
            if (this.pivot == null) {
                this.createElements(this.firstElement.dispatcher);
            }
            // The first pass runs unflipped; its valueA feeds the orientation test below, and the
            // second pass applies the chosen flip.
            this.recompute();
            this.getPointCount();
            this.dotFirst.setDeterminant(Vec.UNIT_Z, this.firstPoint, this.valueA);
            this.dotSecond.setDeterminant(Vec.UNIT_Z, this.secondPoint, this.valueA);
            this.crossFirst.setDeterminant(Vec.UNIT_Z, this.firstPoint, this.secondPoint);
            // The test value is det(Z,first,valueA)·det(Z,second,valueA)·det(Z,first,second). If
            // the square of its real part is below 1e-20, the sign is unusable and the flip
            // depends only on whether valueA is close to UNIT_Z; otherwise a negative product
            // flips.
            this.dotFirst.multiply(this.dotSecond).multiply(this.crossFirst);
            if (this.dotFirst.re * this.dotFirst.re < 1.0E-20) {
                this.flipped = this.valueA.isCloseTo(Vec.UNIT_Z);
            } else {
                this.flipped = this.dotFirst.re < 0.0;
            }
            this.recompute();
            this.getPointCount();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PGElement[] createElements(Dispatcher g) {
        this.outputs = new PGElement[]{new GeometryElement(g), new GeometryElement(g)};
        this.outputs[0].algorithm = this;
        this.outputs[1].algorithm = this;
        this.firstDir = new Vec();
        this.secondDir = new Vec();
        this.pivot = new Vec();
        return this.outputs;
    }

    /**
     * Returns 0 for more than two lines, 1 for exactly one line (stored as firstElement, which
     * steers the ordering in setElements), and 2 otherwise.
     */
    public int getConstructionType(ElementCollection y) {
        if (y.countLines() > 2) {
            return 0;
        }
        if (y.countLines() == 1) {
            this.firstElement = y.getLine(0);
            return 1;
        }
        return 2;
    }

    /**
     * Uses the first two lines and the first point, which becomes the pivot; isConstructible
     * accepts only exactly two lines.
     */
    public void construct(ElementCollection y) {
        this.setElements(new PGElement[]{y.getLine(0), y.getLine(1), y.getPoint(0)});
    }

    public boolean isConstructible(ElementCollection y) {
        return y.countLines() == 2;
    }
}
