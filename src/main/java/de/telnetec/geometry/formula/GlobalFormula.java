package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class GlobalFormula extends Formula {

    public GlobalFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Dispatcher dispatcher = formulaContext.getDispatcher();
        // the pointer's place as a point's place reads (x, y): pointerPosition is normalised and
        // holds y turned
        Vec p = dispatcher.pointerPosition;
        // Dividing by re3 gives plain coordinates; for example (4, 6, 2) becomes (2, -3).
        return FormulaList.of(p.re1 / p.re3, -p.re2 / p.re3);
    }
    
}
