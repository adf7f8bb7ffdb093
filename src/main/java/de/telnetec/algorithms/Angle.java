package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGAlphaNumber;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.IntValue;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class Angle
extends AbstractTransformAlgorithm {
    public Vec firstDirection;
    public Vec secondDirection;
    GeometryElement vertexElement;
    PointPosition angleElement;
    Vec scratchStart = new Vec();
    Vec scratchEnd = new Vec();
    Vec startDir = new Vec();
    Vec endDir = new Vec();
    Complex crossTerm = new Complex();
    Complex dotTerm = new Complex();
    Complex angleValue = new Complex();
    PGAlphaNumber resultElement;
    private Complex startDiffA = new Complex();
    private Complex startDiffB = new Complex();
    private Complex endDiffA = new Complex();
    private Complex endDiffB = new Complex();
    private Complex crossA = new Complex();
    private Complex crossB = new Complex();
    /**
     * Set when no candidate in selectNearestSolution is clearly closest; getPointCount then
     * reports one more than tooClose.i.
     */
    private boolean unresolved = false;
    public boolean reversed;
    /**
     * False until the first value has been seeded into storedValue; fillInputs sets it so a
     * restored angle is continued rather than reseeded.
     */
    public boolean initialized = false;
    private Complex altValueNeg = new Complex();
    private Complex altValuePos = new Complex();
    public Complex storedValue = new Complex();
    /**
     * Number of pi shifts added to the raw value so far; it rises or falls by one each time a
     * shifted candidate wins.
     */
    private IntValue turnCount = new IntValue();
    private boolean fixed = false;
    private Complex tempComplex = new Complex();

    @Override
    public void recompute() {
        this.transform = this.construction.getMetric();
        this.axis.copyFrom(this.angleElement.coordinate);
        // A near-zero axis marks the degenerate case: updateOutputs then forces the angle to zero,
        // and getPointCount reports tooClose.i as 2.
        this.fixed = this.axis.isNearZero();
        // Euclidean constructions skip the superclass step because getPointCount takes the
        // circular points straight from the construction.
        if (this.construction instanceof Euclidean) return;
        super.recompute();
    }

    @Override
    public int getPointCount() {
        if (this.construction instanceof Euclidean) {
            this.valueA = ((Euclidean)this.construction).getCircularI();
            this.valueB = ((Euclidean)this.construction).getCircularJ();
            this.updateOutputs();
            // Each branch adds one to the count only when the last selection was unresolved; for
            // example, a tooClose.i of 2 gives 3 in that case.
            if (this.unresolved) {
                return 1 + this.tooClose.i;
            }
            return 0 + this.tooClose.i;
        }
        if (this.fixed) {
            this.updateOutputs();
            this.tooClose.i = 2;
            if (this.unresolved) {
                return 1 + this.tooClose.i;
            }
            return 0 + this.tooClose.i;
        }
        return super.getPointCount();
    }

    @Override
    public void recalculate() {
        // Publishes the current reference pair as targets and accepts the displayed value as the
        // new continuity reference.
        this.targetA.copyFrom(this.startDir);
        this.targetB.copyFrom(this.endDir);
        this.storedValue.copyFrom(this.resultElement.value);
    }

    Vec diffVecA = new Vec();
    Vec diffVecB = new Vec();

    @Override
    public void updateOutputs() {
        // choice decides which reference point goes into which determinant slot: 0 keeps valueA
        // first, 1 swaps them, and any other value leaves the previous startDir and endDir in
        // place.
        if (this.choice == 0) {
            this.startDir.copyFrom(this.valueA);
            this.endDir.copyFrom(this.valueB);
        }
        if (this.choice == 1) {
            this.startDir.copyFrom(this.valueB);
            this.endDir.copyFrom(this.valueA);
        }
        // With a plane normal, each direction is first crossed with the normal, and the normal
        // replaces UNIT_Z as the first determinant column; otherwise the determinants are taken
        // against UNIT_Z.
        if (this.construction != null && this.construction.hasPlaneNormal()) {
            this.diffVecA.setCross(this.firstDirection, ((Euclidean)this.construction).getNormal());
            this.diffVecB.setCross(this.secondDirection, ((Euclidean)this.construction).getNormal());
            this.startDiffA.setDeterminant(((Euclidean)this.construction).getNormal(), this.diffVecA, this.startDir);
            this.startDiffB.setDeterminant(((Euclidean)this.construction).getNormal(), this.diffVecA, this.endDir);
            this.endDiffA.setDeterminant(((Euclidean)this.construction).getNormal(), this.diffVecB, this.startDir);
            this.endDiffB.setDeterminant(((Euclidean)this.construction).getNormal(), this.diffVecB, this.endDir);
        } else {
            this.startDiffA.setDeterminant(Vec.UNIT_Z, this.firstDirection, this.startDir);
            this.startDiffB.setDeterminant(Vec.UNIT_Z, this.firstDirection, this.endDir);
            this.endDiffA.setDeterminant(Vec.UNIT_Z, this.secondDirection, this.startDir);
            this.endDiffB.setDeterminant(Vec.UNIT_Z, this.secondDirection, this.endDir);
        }
        // crossA/crossB is the cross-ratio of the two directions against startDir and endDir;
        // reversed takes its reciprocal, which negates the logarithm except on its branch cut.
        this.crossA.copyFrom(this.startDiffA).multiply(this.endDiffB);
        this.crossB.copyFrom(this.startDiffB).multiply(this.endDiffA);
        if (this.reversed) {
            this.crossTerm.copyFrom(this.crossB).divide(this.crossA);
        } else {
            this.crossTerm.copyFrom(this.crossA).divide(this.crossB);
        }
        this.angleValue.setLog(this.crossTerm).multiply(this.construction.getAngleFactor());
        if (this.fixed) {
            this.angleValue.set(0.0, 0.0);
        }
        this.selectNearestSolution();
    }

    // Picks among the value and its shifts by +/-pi the one closest to the stored value
    private void selectNearestSolution() {
        this.unresolved = false;
        // The raw value is published first. If no candidate wins below, the output keeps it
        // without the turn offset, and storedValue stays unchanged.
        this.resultElement.value.copyFrom(this.angleValue);
        if (this.initialized) {
            // The candidates are the value with the accumulated turns added, plus that value
            // shifted by +pi and by -pi, each scored by its squared distance to storedValue.
            this.angleValue.re += (double)this.turnCount.value * Math.PI;
            this.altValuePos.copyFrom(this.angleValue).addReal(Math.PI);
            this.altValueNeg.copyFrom(this.angleValue).addReal(-Math.PI);
            double score = (this.angleValue.re - this.storedValue.re) * (this.angleValue.re - this.storedValue.re) + (this.angleValue.im - this.storedValue.im) * (this.angleValue.im - this.storedValue.im);
            double scorePos = (this.altValuePos.re - this.storedValue.re) * (this.altValuePos.re - this.storedValue.re) + (this.altValuePos.im - this.storedValue.im) * (this.altValuePos.im - this.storedValue.im);
            double scoreNeg = (this.altValueNeg.re - this.storedValue.re) * (this.altValueNeg.re - this.storedValue.re) + (this.altValueNeg.im - this.storedValue.im) * (this.altValueNeg.im - this.storedValue.im);
            // A candidate wins only if its score is at most one hundredth of both other scores.
            // Example: with storedValue 1.55, raw -1.55 and turnCount 0, the scores are about
            // 9.61, 0.0017 for +pi and 38.9 for -pi, so the +pi candidate 1.5916 wins and
            // turnCount becomes 1.
            if (score <= scorePos / 100.0 && score <= scoreNeg / 100.0) {
                this.resultElement.value.copyFrom(this.angleValue);
                this.storedValue.copyFrom(this.resultElement.value);
            } else if (scorePos <= score / 100.0 && scorePos <= scoreNeg / 100.0) {
                this.resultElement.value.copyFrom(this.altValuePos);
                ++this.turnCount.value;
                this.storedValue.copyFrom(this.resultElement.value);
            } else if (scoreNeg <= score / 100.0 && scoreNeg <= scorePos / 100.0) {
                this.resultElement.value.copyFrom(this.altValueNeg);
                --this.turnCount.value;
                this.storedValue.copyFrom(this.resultElement.value);
            } else {
                this.unresolved = true;
            }
        } else {
            // The first call only seeds storedValue from the raw value.
            this.initialized = true;
            this.storedValue.copyFrom(this.resultElement.value);
        }
        // In the resolved branches storedValue was copied before this rounding, so it keeps the
        // unrounded value.
        this.resultElement.value.roundTo(3);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Resets the continuity reference to the output's current value.
        this.storedValue.copyFrom(this.resultElement.value);
    }

    @Override
    public void setElements(PGElement[] elements) {
        super.setElements(elements);
        // These hold the input points' coordinate objects themselves, not copies, so updateOutputs
        // reads whatever those objects currently contain.
        this.firstDirection = ((PointElement)this.inputs[0]).coordinate;
        this.secondDirection = ((PointElement)this.inputs[1]).coordinate;
        this.angleElement = (PointPosition)this.inputs[2];
        this.transform = this.construction.getMetric();
        // The axis must exist before recompute copies the vertex coordinate into it.
        this.axis = new Vec();
    }

    public PGElement[] createElements(Dispatcher g) {
        this.outputs = new PGElement[]{new PGAlphaNumber(g)};
        this.resultElement = (PGAlphaNumber)this.outputs[0];
        this.outputs[0].algorithm = this;
        return this.outputs;
    }

    /**
     * Returns 1 for more than two lines, 2 for exactly one line (remembered as vertexElement), and
     * 3 for zero or two lines.
     */
    public int classifyArguments(ElementCollection y) {
        if (y.countLines() > 2) {
            return 1;
        }
        if (y.countLines() == 1) {
            this.vertexElement = y.getLine(0);
            return 2;
        }
        return 3;
    }

    @Override
    public int getLineCount() {
        return 1;
    }

    @Override
    public int getFixedInputCount() {
        // Matches the four entries written by removeElements and read back by fillInputs.
        return 4;
    }

    @Override
    public void fillInputs(Vector vector) {
        // Entries are read in the order removeElements writes them: the stored value, the turn
        // count and choice as real parts of Complex values, and reversed as a Boolean.
        this.storedValue.copyFrom((Complex)vector.elementAt(0));
        this.turnCount.value = (int)((Complex)vector.elementAt(1)).re;
        this.reversed = (Boolean)vector.elementAt(2);
        this.choice = (int)((Complex)vector.elementAt(3)).re;
        // Marking the state as initialized makes the next selection continue from the restored
        // value instead of reseeding.
        this.initialized = true;
    }

    @Override
    public void removeElements(Vector vector) {
        vector.addElement(this.storedValue);
        vector.addElement(new Complex(this.turnCount.value, 0.0));
        vector.addElement(this.reversed);
        vector.addElement(new Complex(this.choice, 0.0));
    }

    @Override
    public void addPoints(StateStream v, ElementLists g) {
        super.addPoints(v, g);
        // The turn count and stored value are registered with both streams after the superclass
        // state, and removePoints drops them in the same order.
        v.addInt(this.turnCount);
        g.addInt(this.turnCount);
        v.addComplex(this.storedValue);
        g.addComplex(this.storedValue);
    }

    @Override
    public void removePoints(StateStream v, ElementLists g) {
        super.removePoints(v, g);
        v.removeInt(this.turnCount);
        g.removeInt(this.turnCount);
        v.removeComplex(this.storedValue);
        g.removeComplex(this.storedValue);
    }
}
