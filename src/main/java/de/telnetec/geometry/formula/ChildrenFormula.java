/*
 * Returns a new list of the child elements of the element given as argument, leaving out every
 * child whose state is REMOVED.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.ports.ElementState;

import java.util.Vector;

public class ChildrenFormula extends Formula {

    public ChildrenFormula(FormulaContext r) {
        super(r);
    }

    @Override
    public Numeric compute() {
        // An invalid formula yields Undefined rather than an empty list.
        if (isInvalid()) return Undefined.VALUE;
        FormulaList children = newList();
        
        Numeric param = args[0].evaluate();
        
        // An argument that is not an element (type 11) leaves the list empty and returns it
        // without calling fail.
        if (param.getType()==11) {
            PGElement e = (PGElement) param;
            Vector v = e.children;
            for(int i=0; i<v.size(); i++) {
                PGElement c = (PGElement) v.elementAt(i);
                if (c.state != ElementState.REMOVED)
                    children.add(c);
            }
        }
        return children;
    }
}
