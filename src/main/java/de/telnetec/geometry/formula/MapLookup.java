/*
 * Reads or writes one entry of a map-backed container. Both the container and the key expressions
 * are evaluated, and the key is turned into a string. compute looks the key up in the holder's
 * secondary map, while assign writes to its primary map. Containers that are not a MapHolder yield
 * Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.HashMap;

public class MapLookup extends Formula {

    public MapLookup(FormulaContext c) {
        super(c);
    }

    /**
     * String form of the last key used, overwritten by every compute and assign call.
     */
    String key;

    @Override
    public Numeric compute() {
        Numeric container = args[0].compute();
        
        Numeric k = args[1].compute();
        
        if (k.isNull()) {
            return Undefined.VALUE;
        } else {
            // The key expression is evaluated a second time here to get its string form.
            key = args[1].compute().asString();
        }
        
        if (container.getType() == 11) {
        }
        if (container instanceof MapHolder) {
            HashMap map = ((MapHolder) container).getSecondaryMap();
            // A holder without a secondary map reads as Undefined, and so does a stored value that
            // is not Numeric.
            if (map == null) return Undefined.VALUE;
            Object o = map.get(key);
            if (o instanceof Numeric)
                return (Numeric)o;
            else 
                return Undefined.VALUE;
        }
        return Undefined.VALUE;
        
    }

    public Numeric assign(Numeric i) {
        Numeric container = args[0].compute();
        
        Numeric k = args[1].compute();
        
        if (k.isNull()) {
            return Undefined.VALUE;
        } else {
            key = args[1].compute().asString();
        }
        if (container.getType() == 11) {
        }
        if (container instanceof MapHolder) {
            HashMap map = ((MapHolder) container).getPrimaryMap();
            // Assigning a null value removes the entry, and the value passed in is returned in
            // both cases.
            if (i.isNull()) {
                map.remove(key);
            } else {
                map.put(key, i);
            }
            return i;
        }
        return Undefined.VALUE;
    }
}
