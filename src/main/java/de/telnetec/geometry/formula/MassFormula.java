/*
 * Starts a mass animation. When the argument is an element (type 11) whose behavior is a Mass, it
 * reads the parameters, registers a new MassAnimation with the runtime under plotStyle and
 * refreshes the view. It always returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

public class MassFormula extends MassBaseFormula {

    public MassFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        Numeric mass = args[0].evaluate();
        Dispatcher dispatcher = formulaContext.getDispatcher();
        
        // Any other argument is ignored without calling fail.
        if (mass.getType() == 11 && ((PGElement)mass).getBehavior() instanceof Mass) {
            readParameters();
            MassAnimation a = new MassAnimation(this, mass, dispatcher);
            formulaContext.getRuntime().addAnimation(a, plotStyle);
            refreshView();
        }
        
        return Undefined.VALUE;
    }
    
}
