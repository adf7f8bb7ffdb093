package de.telnetec.geometry.formula;

import de.telnetec.math.Arithmetic;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ValueCopy extends Formula {

    public ValueCopy(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull()) 
            return Undefined.VALUE;

        Numeric expr = evaluate(args[0]);
        // Only Numeric instances go to Arithmetic.copy; any other result is a type error and yields
        // undefined.
        if (expr instanceof de.telnetec.math.Numeric) 
            return (Numeric)Arithmetic.copy(expr);

        typeError();
        return de.telnetec.math.Undefined.VALUE;
    }
}
