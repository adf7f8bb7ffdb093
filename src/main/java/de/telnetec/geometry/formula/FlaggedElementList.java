/*
 * Lists the construction's circles whose style is not the shared default and whose useRadiusMetric
 * flag is set, in construction order. An interrupted evaluation yields undefined instead of a
 * partial list.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementList;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.ElementStyle;

public class FlaggedElementList extends Formula {

    public FlaggedElementList(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (isInterrupted()) return Undefined.VALUE;

        FormulaList fl = listResult();

        ElementList l = context.construction().elements;
        for (int i = 0; i < l.size(); i++) {
            PGElement e = (PGElement)l.elementAt(i);
            // Both further conditions sit inside the Circle test, so the cast runs only on circles
            // and null entries are skipped.
            if (e instanceof Circle)
				if (e.style != ElementStyle.defaultStyle &&
                ((Circle)e).useRadiusMetric)
                fl.add(e);
        }

        return fl;
    }
}
