/*
 * Takes a complex value, builds one matrix from it and a second from its inverse, and installs the
 * pair as the graphics transform. The input value itself is returned, and any other type reports a
 * type error and yields undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Numeric;

public class ComplexTransform extends Formula {

    public ComplexTransform(FormulaContext c) {
        super(c);
    }

    private Matrix m = new Matrix();
    private Matrix minv = new Matrix();

    private Complex mu = new Complex();

    @Override
    public Numeric compute() {
        Numeric val = evaluate(args[0]);
        if (2 == val.getType()) {
            Complex c = (Complex)val;
            // mu is assigned from c and then inverted; its real and imaginary parts feed the
            // inverse matrix.
            mu.assign(c).invert();

            m.set(c.re, c.im, 0,0,0,0,0,0,
                    c.re, c.im, 0,0,0,0,0,0,1,0);
            minv.set(mu.re, mu.im, 0,0,0,0,0,0,
                     mu.re, mu.im, 0,0,0,0,0,0,1,0);

            // m and minv are fields reused on every call rather than allocated for each
            // evaluation.
            context.graphics().setTransform(m, minv);
            return c;
        }
        typeError();
        return de.telnetec.math.Undefined.VALUE;
    }
}
