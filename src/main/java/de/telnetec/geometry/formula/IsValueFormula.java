package de.telnetec.geometry.formula;

import de.telnetec.math.Convertible;
import de.telnetec.math.Converter;
import de.telnetec.math.Undefined;
import de.telnetec.math.Value;

public class IsValueFormula extends Formula {

    public IsValueFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Value evaluate() {
        Value x = evaluate(arguments[0]);
        if (x instanceof Convertible)
            return (Value)Converter.convert(x);
        else {
            fail();
            return Undefined.INSTANCE;
        }
    }

}
