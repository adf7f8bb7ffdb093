/*
 * Tracks two traced points, out1 and out2, against the last accepted pair, checkpoint1 and
 * checkpoint2, and decides which output each goes to. trace compares distances to keep the pairing
 * (status 0) or swap it (status 1), then sortOutput writes the points in that order to output[0]
 * and output[1]. too_close and both checkpoints are registered with the program's register and
 * undo register.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGFlat;
import de.telnetec.math.Int;
import de.telnetec.math.Vec;

public abstract class Tracing2Algorithm extends AbstractAlgorithm {
    public Vec out1 = new Vec();
    public Vec out2 = new Vec();
    public Vec checkpoint1 = new Vec();
    public Vec checkpoint2 = new Vec();        

    protected Int too_close = new Int();
    /**
     * A pairing is accepted only when both separations exceed this factor times its summed
     * offsets.
     */
    double security=3.0;

    public int status = 0;
    public void reset() {
        too_close.i = 0;
    }

    public int trace() {
        double dn1n2 = out1.projectiveDistMinScal(out2);
        double do1n1 = checkpoint1.projectiveDistMinScal(out1);
        double do1n2 = checkpoint1.projectiveDistMinScal(out2);
        double do2n1 = checkpoint2.projectiveDistMinScal(out1);
        double do2n2 = checkpoint2.projectiveDistMinScal(out2);
        double do1o2 = checkpoint1.projectiveDistMinScal(checkpoint2);
        // if checkpoints are equal, branch cuts cannot be
        // extracted from checkpoint data alone.
        boolean care = do1o2>1e-6? true : false;
        // With security 3, checkpoints and new points each 0.9 apart and do1n1 and do2n2 both 0.1
        // give 0.3 > 0.2 twice, so the straight pairing wins.
        if(do1o2/security>do1n1+do2n2
            && dn1n2/security>do1n1+do2n2) {
            status = 0;
            sortOutput();
            return 0 + too_close.i;
        }
        if(do1o2/security>do1n2+do2n1
            && dn1n2/security>do1n2+do2n1) {
            status = 1;
            sortOutput();
            return 0 + too_close.i;
        }
        // no serious branch cuts apply. check if points are
        // too close for safe projective coordinate representation
        if(dn1n2<1e-5) {
            if(care) {
                too_close.i = 2;
            }
            sortOutput();
            return 0 + too_close.i;
        }
        // Here status and the outputs stay unchanged and the result is one higher than in the
        // accepted cases.
        if(care && too_close.i!=2) {
            // could not trace point correctly, but it is not
            // completely doomed
            return 1 + too_close.i;
        }
        // nothing happened, we can keep this point with the
        // current branches
        sortOutput();
        return 0 + too_close.i;
    }

    /**
     * Writes the traced values to the outputs in the current branch order.
     */
    public void sortOutput() {
        // Both outputs must be PGFlat; status 1 swaps which traced point goes to which output.
        if(status==0) {
            ((PGFlat)output[0]).coord.assign(out1);
            ((PGFlat)output[1]).coord.assign(out2);
        } else {
            ((PGFlat)output[0]).coord.assign(out2);
            ((PGFlat)output[1]).coord.assign(out1);
        }
    }

    /**
     * Mirrors sortOutput, so the checkpoints match what the outputs would receive.
     */
    public void setCheckpointsToTraced() {
        if(status==0) {
            checkpoint1.assign(out1);
            checkpoint2.assign(out2);
        } else {
            checkpoint1.assign(out2);
            checkpoint2.assign(out1);
        }
    }

    public void setCheckpointsToCurrent() {
        checkpoint1.assign(((PGFlat)output[0]).coord);
        checkpoint2.assign(((PGFlat)output[1]).coord);
    }

    public void register() {
        super.register();
        program.register.register(too_close);
        program.register.register(checkpoint1);
        program.register.register(checkpoint2);
        program.undoRegister.register(too_close);
        program.undoRegister.register(checkpoint1);
        program.undoRegister.register(checkpoint2);
    }

    public void unregister() {
        super.unregister();
        program.register.unregister(too_close);
        program.register.unregister(checkpoint1);
        program.register.unregister(checkpoint2);
        program.undoRegister.unregister(too_close);
        program.undoRegister.unregister(checkpoint1);
        program.undoRegister.unregister(checkpoint2);
    }

    public int needsTrace() {
        return 1;
    }

}
