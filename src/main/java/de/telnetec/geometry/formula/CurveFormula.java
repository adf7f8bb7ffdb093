/*
 * Hands curve work to the scheduler: each compute reads the parameters, queues a new DragHandler
 * built on this formula with plotStyle, and returns undefined at once instead of a computed value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.DoublePoint;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class CurveFormula extends MassBaseFormula {

    public CurveFormula(FormulaContext c) {
        super(c);
    }

    DoublePoint resultCache;

    @Override
    public Numeric compute() {
        scheduleUpdate();
        return Undefined.VALUE;
    }

    Complex dirX;

    Complex dirY;

    Complex dirAll;

    {
        resultCache = new DoublePoint();
        dirX = new Complex();
        dirY = new Complex();
        dirAll = new Complex();
    }

    private void scheduleUpdate() {
        readParameters();
        DragHandler dh = new DragHandler(this);
        // A fresh handler is queued on every call to compute.
        Kernel.getScheduler().schedule(dh, plotStyle);
    }
}
