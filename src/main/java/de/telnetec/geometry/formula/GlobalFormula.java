package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

public class GlobalFormula extends Formula {

    public GlobalFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Dispatcher dispatcher = formulaContext.getDispatcher();
        return dispatcher.pointerPosition.copy();
    }
    
}
