package de.telnetec.algorithms;

import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Int;
import de.telnetec.math.Vec;

/**
 * Base of the algorithms with two outputs on two branches (intersections, midpoints, bisectors,
 * conics through lines). Subclasses compute the candidates valueA and valueB; getPointCount
 * matches them against the previous checkpoints so each output stays on its branch across moves.
 */
public abstract class BranchedAlgorithm extends Algorithm {
    public Vec valueA = new Vec();
    public Vec valueB = new Vec();
    public Vec targetA = new Vec();
    public Vec targetB = new Vec();

    protected Int tooClose = new Int();

    /**
     * A pairing is accepted only when both the checkpoint gap and the new-value gap exceed three
     * times the summed move.
     */
    double security = 3.0;

    /**
     * 0: valueA goes to the first output, 1: the two are swapped.
     */
    public int choice = 0;

    /**
     * Clears only the too-close flag; the branch choice and the checkpoints are kept.
     */
    public void invalidate() {
        tooClose.i = 0;
    }

    /**
     * Returns 0 on success or 1 on failure, plus 2 when the candidates came too close. A subclass
     * with a single output (getLineCount 0) has no branches to follow: 0.
     */
    public int getPointCount() {
        // Subclasses with a single output override getLineCount to return 0.
        if (getLineCount() == 0)
            return 0;
        double dab = valueA.minDistance(valueB);
        double daa = targetA.minDistance(valueA);
        double dab2 = targetA.minDistance(valueB);
        double dba = targetB.minDistance(valueA);
        double dbb = targetB.minDistance(valueB);
        double dtt = targetA.minDistance(targetB);
        // if the checkpoints are equal, branch cuts cannot be told from them alone
        boolean care = dtt > 1e-6;
        // Example: with dtt = 3 and dab = 3, staying is accepted when daa + dbb < 1, e.g. a move
        // of 0.4 for each output.
        if (dtt / security > daa + dbb && dab / security > daa + dbb) {
            choice = 0;
            updateOutputs();
            return tooClose.i;
        }
        // The swap is tested only after staying failed, so staying wins when both would fit.
        if (dtt / security > dab2 + dba && dab / security > dab2 + dba) {
            choice = 1;
            updateOutputs();
            return tooClose.i;
        }
        // no branch cut applies: check whether the candidates are too close to keep apart
        if (dab < 1e-5) {
            if (care) {
                tooClose.i = 2;
            }
            updateOutputs();
            return tooClose.i;
        }
        // could not follow the branches; the outputs keep their old values
        if (care && tooClose.i != 2) {
            return 1 + tooClose.i;
        }
        // After a collision, or when the checkpoints coincide, the candidates are written in the
        // current order without a check.
        updateOutputs();
        return tooClose.i;
    }

    /**
     * Writes the candidates to the two outputs in the current branch order.
     */
    public void updateOutputs() {
        Vec first = choice == 0 ? valueA : valueB;
        Vec second = choice == 0 ? valueB : valueA;
        ((PointElement) outputs[0]).coordinate.copyFrom(first);
        ((PointElement) outputs[1]).coordinate.copyFrom(second);
    }

    /**
     * The next getPointCount compares against these, stored in output order.
     */
    public void cleanup() {
        // The next choice is made anew against these, so a swap does not carry over to the next
        // step.
        targetA.copyFrom(choice == 0 ? valueA : valueB);
        targetB.copyFrom(choice == 0 ? valueB : valueA);
    }

    /**
     * Takes the outputs as they stand as checkpoints.
     */
    public void recalculate() {
        // Unlike cleanup, this reads the outputs, not the candidates.
        targetA.copyFrom(((PointElement) outputs[0]).coordinate);
        targetB.copyFrom(((PointElement) outputs[1]).coordinate);
    }

    /** The checkpoints are state; the too-close flags are not (invalidate clears them). */
    public void addPoints(StateStream stream, ElementLists lists) {
        // The same two vectors go to both the stream and the lists; removePoints must undo exactly
        // this.
        super.addPoints(stream, lists);
        stream.add(targetA);
        stream.add(targetB);
        lists.add(targetA);
        lists.add(targetB);
    }

    public void removePoints(StateStream stream, ElementLists lists) {
        super.removePoints(stream, lists);
        stream.remove(targetA);
        stream.remove(targetB);
        lists.remove(targetA);
        lists.remove(targetB);
    }

    public int getLineCount() {
        return 1;
    }
}
