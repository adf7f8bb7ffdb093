/*
 * Builds the list of non-null construction elements whose style is not the shared default style
 * object, in construction order. An interrupted evaluation yields undefined instead.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.ElementList;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.ElementStyle;

public class AllElementList extends Formula {

    public AllElementList(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {

        if (isInterrupted()) return Undefined.VALUE;

        FormulaList fl = listResult();

        ElementList l = context.construction().elements;
        for (int i = 0; i < l.size(); i++) {
            PGElement e = (PGElement)l.elementAt(i);
            // The style test is by identity, so an element is left out only when it holds that
            // exact default instance.
            if (e != null && e.style != ElementStyle.defaultStyle)
                fl.add(e);
        }

        return fl;
    }
}
