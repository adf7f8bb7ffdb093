package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Value;

public class ClearFormula extends Formula {

    public ClearFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Value evaluate() {
        formulaContext.getRuntime().clear();
        return Undefined.INSTANCE;
    }
}
