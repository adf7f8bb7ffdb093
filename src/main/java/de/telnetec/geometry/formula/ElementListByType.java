/*
 * Collects, in construction order, the elements that are GeometryElement instances and whose style
 * is not the shared default style object. An interrupted evaluation yields undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.ElementList;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.ElementStyle;

public class ElementListByType extends Formula {

    public ElementListByType(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {

        if (isInterrupted()) return Undefined.VALUE;

        FormulaList fl = listResult();

        ElementList l = context.construction().elements;
        for (int i = 0; i < l.size(); i++) {
            PGElement e = (PGElement)l.elementAt(i);
            // The instanceof test also rejects null entries, so no separate null check is needed.
            if (e instanceof GeometryElement &&
                e.style != ElementStyle.defaultStyle)
                fl.add(e);
        }

        return fl;
    }
}
