/*
 * Sets the dispatcher's animation driver state to 0 as a side effect and returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

public class ResetFormula extends Formula {

    public ResetFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Dispatcher dispatcher = formulaContext.getDispatcher();
        dispatcher.animationsDriver.state.setValue(0);
        return Undefined.VALUE;
    }
}
