/*
 * Base for formulas that evaluate the first operand and, when it has the complex type, pass the
 * reused complex result object and that value to the subclass's combine.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/** base functionality for defining arithmetic formulas
 */
public abstract class ComplexBinaryFormula extends Formula {
    protected ComplexBinaryFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric val1 = evaluate(args[0]);
        if (val1.getType() == 2) {
            Complex result = complexResult();
			combine(result, (Complex)val1);

            return result;
        } else {
            typeError();
        }
        return Undefined.VALUE;
    }

    /**
     * Implementations change v1 in place; compute passes its result object as v1 and returns it.
     */
    abstract void combine(Complex v1,Complex v2);
}
