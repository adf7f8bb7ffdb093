/*
 * Intersects a conic with a line: it combines the line's cross operator with the conic into a
 * matrix s, reduces s to rank 1 and splits it into the points out1 and out2.
 */
package de.telnetec.algorithms;

import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public abstract class Intersection extends Tracing2Algorithm {
    protected Mat conic;
    protected Vec line;
    
    protected Mat s = new Mat();
    protected Mat l = new Mat();
    
    private Complex tau = new Complex();
    private Complex tauh = new Complex();
    
    public void recalc() {
        l.crossOperator(line);
        
        s.assign(l).t().mul(conic).mul(l);
        s.makeRank1(l);
        
        s.assignVecsFromRank1Matrix(out1,out2);
        // An invalid flag on either input marks both results.
        out1.normalizeMaxValid(conic.invalid | line.invalid);
        out2.normalizeMaxValid(conic.invalid | line.invalid);
    }
}
