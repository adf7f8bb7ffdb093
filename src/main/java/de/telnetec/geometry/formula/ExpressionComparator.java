/*
 * Orders two keys by the Numeric values they map to in the table passed to setTable, using
 * ExpressionUtil.compareValues. setTable must be called before compare.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

import java.util.Hashtable;

class ExpressionComparator implements SortableComparator {
    Hashtable values;

    public int compare(Object a, Object b) {
        return ExpressionUtil.compareValues((Numeric) values.get(a), (Numeric) values.get(b));
    }

    public void setTable(Hashtable table) {
        values= table;
    }

}
