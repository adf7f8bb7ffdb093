/*
 * Combines two point-set lists. Both arguments are evaluated as vector lists, converted to Vec,
 * merged through pointSet.combine and returned as a new list. A kind of 1 on both inputs gives 2,
 * 2 on both gives 1, and any other pairing gives 0.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class PointSetCombine extends Formula {

    public PointSetCombine(FormulaContext c) {
        super(c);
    }
    /**
     * Scratch buffer reused by every compute call to hold the combined points.
     */
    Vec pointSet = new Vec();

    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull()) return Undefined.VALUE;

        //evaluate point sets
        Numeric a = evaluateVectorArg(args[0]);
        Numeric b = evaluateVectorArg(args[1]);

        //return if not matrices
        if (a.isNull() || b.isNull()) {
            reportUndefined();
            return Undefined.VALUE;
        }

        Vec va = ((FormulaList)a).toVec();
        Vec vb = ((FormulaList)b).toVec();
        //return if not coordinate matrices
        if (va == null || vb == null) {
            // Lists that do not convert to a Vec return Undefined without a report.
            return Undefined.VALUE;
        }
        //combine matrices        
        pointSet.combine(va, vb);
        FormulaList result = pointSet.toList();
        result.kind = 0;
        if (((FormulaList)a).kind == 1 &&
                ((FormulaList)b).kind == 1) {
            result.kind = 2;
        }
        if (((FormulaList)a).kind == 2 &&
                ((FormulaList)b).kind == 2) {
            result.kind = 1;
        }


        //return point sets in a matrix
        return result;
    }
}
