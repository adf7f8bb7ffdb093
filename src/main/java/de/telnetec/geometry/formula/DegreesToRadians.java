/*
 * Converts an angle from degrees to radians by scaling it by pi/180. It takes exactly one argument
 * and returns Undefined when a second is given or the value is not complex.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class DegreesToRadians extends Formula {

    public DegreesToRadians(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (!args[1].isNull() || args[0].isNull()) return Undefined.VALUE;
        
        Numeric ang = evaluateArg(args[0]);

        // 2 is the complex type
        if (ang.getType() == 2) {
            Complex deg = (Complex) ang;
            Complex res = newComplex();
            // Both parts are scaled, so 180+0i becomes about 3.1416+0i.
            res.assign(deg).scale(Math.PI / 180);
            res.setFlags(3);
            return res;
        }
        return Undefined.VALUE;
    }

}
