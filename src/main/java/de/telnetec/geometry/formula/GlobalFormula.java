package de.telnetec.geometry.formula;

import de.telnetec.math.Value;
import de.telnetec.ports.Dispatcher;

public class GlobalFormula extends Formula {

    public GlobalFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Value evaluate() {
        Dispatcher dispatcher = formulaContext.getDispatcher();
        return dispatcher.pointerPosition.copy();
    }
    
}
