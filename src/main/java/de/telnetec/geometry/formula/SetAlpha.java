package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class SetAlpha extends Formula {

    public SetAlpha(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric eval = args[0].compute();
        // Only the real part of the argument becomes the alpha value; any imaginary part is
        // ignored.
        if (eval.getType() == 2) {
            Complex c = (Complex)eval;
            context.graphics().setAlpha(c.re);
            // Returns the argument so the call can be used as a value; input that is not complex
            // is a type error.
            return c;
        }
        typeError();
        // After the type error the call yields the undefined value.
        return de.telnetec.math.Undefined.VALUE;
    }
}
