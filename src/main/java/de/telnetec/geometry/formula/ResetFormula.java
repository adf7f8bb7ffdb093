package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Value;
import de.telnetec.ports.Dispatcher;

public class ResetFormula extends Formula {

    public ResetFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Value evaluate() {
        Dispatcher dispatcher = formulaContext.getDispatcher();
        dispatcher.control.state.set(0);
        return Undefined.INSTANCE;
    }
}
