package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class CurveFormula extends MassBaseFormula {

    public CurveFormula(FormulaContext c) {
        super(c);
    }

    Coordinate resultCache;

    /**
     * Always returns Undefined. The actual work is done by a DragHandler handed to the scheduler.
     */
    @Override
    public Numeric compute() {
        scheduleUpdate();
        return Undefined.VALUE;
    }

    Complex workA;

    Complex workB;

    Complex workC;

    {
        resultCache = new Coordinate();
        workA = new Complex();
        workB = new Complex();
        workC = new Complex();
    }

    /**
     * Parameters are loaded before the handler is created and scheduled with plotStyle.
     */
    private void scheduleUpdate() {
        loadParameters();
        DragHandler dh = new DragHandler(this);
        Kernel.getScheduler().schedule(dh, plotStyle);
    }
}
