/*
 * Reads a named attribute from a Subsystem value and converts it to a formula value. The first
 * argument is the target and the second the key. The lookup tries the target itself, then searches
 * its subsystems depth first and returns the first non-null hit. Strings, numbers, booleans and
 * colors become text, complex, boolean and three-component vector values; any other type is logged
 * and comes back as null.
 */
package de.telnetec.geometry.formula;

import app.ui.KernelAttributes;
import app.ui.Logger;
import app.ui.Subsystem;
import app.ui.TextConstant;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

import java.awt.Color;

public class GetAttributeFormula extends Formula {

    private static final Logger logger = Logger.getLogger("de.telnetec.geometry.formula.OpGetAttribute");

    public GetAttributeFormula(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric operand = args[0].compute();
        // The key argument is computed here and again on the next line; an undefined key stops
        // before getString is called.
        if (args[1].compute().isUndefined())
            return Undefined.VALUE;
        String key = args[1].compute().getString();
        if (operand instanceof Subsystem) {
            Subsystem target = (Subsystem) operand;
            Object value = findAttribute(target, key);
            if (value == null)
                return Undefined.VALUE;
            Numeric returnValue = toMathValue(value);
            if (returnValue == null) {
                logger.warn("unknown return type, " + "key = " + key + "; " + "target = " + target + "; " + "valclass = " + value.getClass());
            }
            // Null for types that toMathValue cannot convert, after the warning above.
            return returnValue;
        } else {
            return Undefined.VALUE;
        }
    }

    protected static Numeric toMathValue(Object value) {
        if (value instanceof String)
            return new TextConstant((String) value);
        if (value instanceof Number)
            return new Complex(((Number) value).doubleValue());
        if (value instanceof Boolean)
            return new BooleanValue(((Boolean) value).booleanValue());
        if (value instanceof Color) {
            Color c = (Color) value;
            // Colors become (red, green, blue) with components from 0 to 255; alpha is dropped.
            return new Vec(c.getRed(), c.getGreen(), c.getBlue());
        }
        return null;
    }

    /**
     * Recursive: each child subsystem is searched all the way down before the next sibling is
     * tried, null children are skipped, and a non-null value found on the target itself ends the
     * search.
     */
    protected static Object findAttribute(Subsystem target, String key) {
        Object value = KernelAttributes.readAttribute(target, key);
        if (value == null) {
            for (Subsystem s : target.getSubsystems()) {
                if (s == null)
                    continue;
                value = findAttribute(s, key);
                if (value != null)
                    return value;
            }
        }
        return value;
    }
}
