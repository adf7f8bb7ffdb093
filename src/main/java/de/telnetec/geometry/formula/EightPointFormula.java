/*
 * Builds a transformation from four pairs of points. All eight arguments must be lists that report
 * isVector; otherwise an undefined result is reported. Each vector is copied into a fresh Vec, the
 * eight are handed to Transformations.fromEightPoints, and the result is returned as a list.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

public class EightPointFormula extends Formula {
    public EightPointFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        Numeric a1= evaluateArg(args[0]);
        Numeric b1= evaluateArg(args[1]);
        Numeric a2= evaluateArg(args[2]);
        Numeric b2= evaluateArg(args[3]);
        Numeric a3= evaluateArg(args[4]);
        Numeric b3= evaluateArg(args[5]);
        Numeric a4= evaluateArg(args[6]);
        Numeric b4= evaluateArg(args[7]);

        Vec v1= new Vec();
        Vec v2= new Vec();
        Vec v3= new Vec();
        Vec v4= new Vec();

        Vec v11= new Vec();
        Vec v22= new Vec();
        Vec v33= new Vec();
        Vec v44= new Vec();

        // The FormulaList casts run only after every type check before them has passed, because &&
        // stops at the first false condition.
        if (a1.getType() == 14 && b1.getType() == 14 && a2.getType() == 14
            && b2.getType() == 14 && a3.getType() == 14 && b3.getType() == 14
            && a4.getType() == 14 && b4.getType() == 14 && ((FormulaList) a1).isVector()
            && ((FormulaList) b1).isVector() && ((FormulaList) a2).isVector() && ((FormulaList) b2).isVector()
            && ((FormulaList) a3).isVector() && ((FormulaList) b3).isVector() && ((FormulaList) a4).isVector()
            && ((FormulaList) b4).isVector()) {
            // arguments i and i + 4 form a pair
            v1.copyFrom(((FormulaList) a1).toVec());
            v11.copyFrom(((FormulaList) a3).toVec());

            v2.copyFrom(((FormulaList) b1).toVec());
            v22.copyFrom(((FormulaList) b3).toVec());

            v3.copyFrom(((FormulaList) a2).toVec());
            v33.copyFrom(((FormulaList) a4).toVec());

            v4.copyFrom(((FormulaList) b2).toVec());
            v44.copyFrom(((FormulaList) b4).toVec());
            // The vectors go in interleaved as (arg0, arg4), (arg1, arg5), (arg2, arg6), (arg3,
            // arg7). Keep this order when arguments are added or reordered.
            return de.telnetec.math.Transformations.fromEightPoints(v1, v11, v2, v22, v3, v33, v4, v44).asList();
        }

        else {
            reportUndefined();
            return Undefined.VALUE;
        }

    }

}
