/*
 * Collects, in construction order, every point-position element whose style is not the shared
 * default style and whose behavior is a Mass, and returns them as a list. An aborted computation
 * gives undefined instead.
 */
package de.telnetec.geometry.formula;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.ElementList;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.ElementStyle;

public class MassElementsFormula extends Formula {

    public MassElementsFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (isAborted())
            return Undefined.VALUE;
        FormulaList fl = newListResult();
        ElementList elements = (Kernel.getConstruction().elements);
        for (int i = 0; i < elements.size(); i++) {
            PGElement p = (PGElement) elements.elementAt(i);
            if (p instanceof PointPosition) {
                // Reference comparison: only elements holding a style object other than
                // ElementStyle.defaultStyle pass.
                if (p.style != ElementStyle.defaultStyle) {
                    if (p.getBehavior() instanceof Mass)
                        fl.add(p);
                }
            }
        }
        return fl;
    }
}
