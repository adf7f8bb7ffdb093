/*
 * Shared helpers for ordering and comparing formula values. isLess ranks first by null status,
 * then by type code, then by the value's own isLessThan. isEqual and isEqualStrict compare
 * complex, list, boolean and string values of the same type, and otherwise fall back to identity.
 * compareValues combines isLess and isEqual into a three-way result, and createComparator applies
 * that to values looked up in a table. RandomSeedFormula reseeds the shared random generator.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Random;

public class ExpressionUtil {
    static Random random = new Random();

    static Comparator comparator= new ElementComparator();
    public static SortableComparator createComparator(Hashtable table) {
        SortableComparator c= new ExpressionComparator();
        c.setTable(table);
        return c;
    }

    public static boolean isLess(Numeric a, Numeric b) {
        // Null values sort after all others: a null a is never less, and a non-null a is less than
        // a null b.
        if (a.isNull())
            return false;
        if (b.isNull())
            return true;
        // Values of different types are ordered by type code, so a boolean (1) comes before a
        // complex (2), then a string (13), then a list (14).
        if (a.getType() != b.getType())
            return a.getType() < b.getType();
        return a.isLessThan(b);
    }

    // type codes: 2 complex, 14 list, 1 boolean, 13 string
    public static boolean isEqual(Numeric a, Numeric b) {
        if (a.getType() == 2 && b.getType() == 2)
            return ((Complex)a).nearlyEquals((Complex)b);

        if (a.getType() == 14 && b.getType() == 14)
            return ((FormulaList)a).isEqual((FormulaList)b);

        if (a.getType() == 1 && b.getType() == 1)
            return ((BooleanValue)a).value == ((BooleanValue)b).value;

        if (a.getType() == 13 && b.getType() == 13)
            return ((FormulaString)a).stringValue.equals(((FormulaString)b).stringValue);

        // Any other pair, including values of mixed types, is equal only when both are the same
        // object.
        return a == b;
    }

    public static boolean isEqualStrict(Numeric a, Numeric b) {
        // Unlike isEqual, complex values must match exactly rather than nearly, and lists use
        // their strict comparison.
        if (a.getType() == 2 && b.getType() == 2)
            return ((Complex)a).exactlyEquals((Complex)b);

        if (a.getType() == 14 && b.getType() == 14)
            return ((FormulaList)a).isEqualStrict((FormulaList)b);

        if (a.getType() == 1 && b.getType() == 1)
            return ((BooleanValue)a).value == ((BooleanValue)b).value;

        if (a.getType() == 13 && b.getType() == 13)
            return ((FormulaString)a).stringValue.equals(((FormulaString)b).stringValue);

        return a == b;
    }

    public static int compareValues(Numeric a, Numeric b) {
        // Anything that is neither less nor equal counts as greater, so the result is 1 by
        // default.
        if (isLess(a, b))
            return -1;
        if (isEqual(a, b))
            return 0;
        return 1;
    }
}
