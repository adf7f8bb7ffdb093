/*
 * Builds a transformation from two vector arguments. Both must be lists that report isVector.
 * Their vectors are copied into fresh Vec objects and passed, first then second, to
 * Transformations.fromTwoPoints, and the result is returned as a list. Any other arguments report
 * an undefined result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

public class ProjectionFormula extends Formula {
    public ProjectionFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        Numeric an= evaluateArg(args[0]);
        Numeric bn= evaluateArg(args[1]);

        Vec a= new Vec();
        Vec b= new Vec();

        if (an.getType() == 14 && bn.getType() == 14 && ((FormulaList) an).isVector()
            && ((FormulaList) bn).isVector()) {
            a.copyFrom(((FormulaList) an).toVec());
            b.copyFrom(((FormulaList) bn).toVec());
            return de.telnetec.math.Transformations.fromTwoPoints(a, b).asList();
        }

        else {
            reportUndefined();
            return Undefined.VALUE;
        }

    }
}
