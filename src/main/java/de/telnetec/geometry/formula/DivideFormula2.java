/*
 * Divides the first argument by the second. Two complex values (type code 2) give their quotient.
 * A list (type code 14) divided by a complex value gives a clone with divideAll applied. Any other
 * pair of types reports an undefined result.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class DivideFormula2 extends Formula {

    public DivideFormula2(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        Numeric an= evaluateArg(args[0]);
        Numeric bn= evaluateArg(args[1]);

        if (an.getType() == 2 && bn.getType() == 2) {
            Complex a= (Complex) an;
            Complex b= (Complex) bn;

            if (!(b.isZero())) {
                Complex c= newComplex();
                c.assignQuotient(a, b);
                return c;
            } else {
                reportError("Division by zero!");
                // After the error is reported, 0/0 gives Complex.UNDEFINED and any other numerator
                // gives Complex.INFINITY.
                if (a.isZero())
                    return Complex.UNDEFINED;
                else
                    return Complex.INFINITY;
            }
        } else if (an.getType() == 14 && bn.getType() == 2) {
            Complex b= (Complex) bn;

            // A zero divisor is reported, but the list division still goes ahead.
            if (b.isZero()) {
                reportError("Division by zero!");
            }

            FormulaList list= (FormulaList) an.cloneTyped();
            list.divideAll(b);
            return list;
        }

        else {
            reportUndefined();
            return Undefined.VALUE;
        }
    }
}
