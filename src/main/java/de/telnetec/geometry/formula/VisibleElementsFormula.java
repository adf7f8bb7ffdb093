/*
 * Collects, in construction order, every Segment2 whose appearance differs from Appearance.DEFAULT
 * into a new list. An aborted evaluation returns Undefined before the scan. Unlike
 * SpringElementsFormula, it does not check the animation.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.ElementList;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class VisibleElementsFormula extends Formula {
    public VisibleElementsFormula(FormulaContext ctx) {
        super(ctx);
    }

    @Override
    public Numeric compute() {
        if (isAborted())
            return Undefined.VALUE;
        FormulaList result= newListResult();

        ElementList elements= kernel.getConstruction().elements;

        for (int i= 0; i < elements.size(); i++) {

            PGElement e= (PGElement) elements.elementAt(i);
            if (e instanceof Segment2) {
                if (e.appearance != de.telnetec.ports.Appearance.DEFAULT) {
                    result.add(e);
                }
            }
        }
        return result;
    }

}
