package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Value;

public class NullFormula extends Formula {

    public NullFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Value evaluate() {
        return Undefined.INSTANCE;
    }

}
