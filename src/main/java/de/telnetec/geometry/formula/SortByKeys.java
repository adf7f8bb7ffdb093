/*
 * Sorts a list by a computed key. For each element the placeholder variable is set to that
 * element, and the second argument is evaluated and copied as that element's key. The
 * element-to-key pairs go into keyValues, and the collected elements are sorted with a comparator
 * built from that table. The placeholder is pushed before the loop and popped after the sort, so
 * its outer value survives.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Collections;
import java.util.Hashtable;

public class SortByKeys extends Formula {

    public SortByKeys(FormulaContext c) {
        super(c);
    }

    private FormulaList sortedCache = new FormulaList();
    private Hashtable keyValues = new Hashtable();

    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull()) return Undefined.VALUE;

        final Numeric a = args[0].compute().resolve();
        sortedCache.clear();
        
        // 14 is the list type
        if (a.getType() != 14) {
            reportUndefined();
            return Undefined.VALUE;
        }
        
        FormulaList list = (FormulaList)a;
        FormulaList result = newListResult();
        
        // Saves the placeholder's value, because the loop overwrites it with each element.
        context.scope.hashPlaceholder.push();
        keyValues.clear();
        
        for (int i = 0; i < list.size(); i++) {
            // get original list element
            Numeric input = (Numeric)list.get(i);
            // The key expression reads the element through the placeholder variable.
            context.scope.hashPlaceholder.assignCopy(input);
            
            // calculate adapted key for original list element
            Numeric key = args[1].compute().copy();
            
            // connect key and original value
            if (!input.isNull()) {
                // Null elements are left out of both the key table and the result.
                keyValues.put(input, key);
                result.add(input);               
            }
        }
        
        // The sort acts directly on the result's item list and looks up each element's key in
        // keyValues.
        Collections.sort(result.getItems(), ExpressionUtil.createComparator(keyValues));
        
        context.scope.hashPlaceholder.pop();
        
        return result;
    }

}
