/*
 * Returns the keys of a MapHolder's secondary map as a list of strings; any other argument, and an
 * empty one, yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

import java.util.HashMap;
import java.util.Set;

public class VertexListFormula extends Formula {

    public VertexListFormula(FormulaContext r) {
        super(r);
    }

    Vec items = new Vec();
    
    @Override
    public Numeric compute() {
        if (args[0].isEmpty()) return Undefined.VALUE;
        
        Numeric param = args[0].evaluate();

        if (param instanceof MapHolder) {
            FormulaList result = newList();
            MapHolder mapHolder = (MapHolder) param;
            HashMap map = mapHolder.getSecondaryMap();
            // A holder without a secondary map gives an empty list rather than Undefined.
            if (map == null) return result;
            // Key order follows the HashMap's iteration order, which is not defined.
            for (String key : (Set<String>) map.keySet()) {
                result.add(new FormulaString(formulaContext, key));
            }
            return result;
        } else
            return Undefined.VALUE;
    }
}
