/*
 * Reads or writes one element of a string or list, using a 1-based index taken from the complex
 * second argument. compute returns a one-character string or the list element, and reports an
 * out-of-range index with an Undefined result. setElement replaces the element. For a list, it
 * then writes the changed list back through the first argument when that is a variable, another
 * index formula or a component access, so an assignment like a[1][2] updates the outer list as
 * well.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class IndexFormula extends Formula {
    public IndexFormula(FormulaContext ctx) {
        super(ctx);
    }

    public void setElement(Numeric element) {
        // The first argument is computed twice. n, converted with asList, serves the list case,
        // while n2 keeps the unconverted value that the string check tests.
        Numeric n= args[0].compute();

        n= n.asList();

        Numeric n2= args[0].compute();
        Numeric x= evaluateArg(args[1]);

        if (n2.getType() == 13 && x.getType() == 2) {
            FormulaString s= (FormulaString) n2;
            // The real part is truncated and shifted to a 0-based offset, so index 1 is the first
            // character and 2.7 becomes offset 1.
            int i= (int) ((Complex) x).getReal() - 1;
            if (i >= 0 && i < s.stringValue.length()) {
                String nt= element.toText();
                // One character is replaced by the element's full text, so the string can grow:
                // "abc" with index 2 and text "xy" becomes "axyc".
                s.stringValue= s.stringValue.substring(0, i) + nt + s.stringValue.substring(i + 1, s.stringValue.length());
                return;
            } else {
                reportError("String index out of range!");
                return;
            }

        }

        else if (n.getType() == 14 && x.getType() == 2) {
            FormulaList list= (FormulaList) n;
            int i= (int) ((Complex) x).getReal() - 1;
            if (i >= 0 && i < list.size()) {
                list.set(i, element);
            } else {
                reportError("Index out of range!");
                return;
            }

            // write the modified list back to where it came from (type 8: variable)
            if (args[0].getType() == 8) {
                VariableNode v= (VariableNode) args[0];
                v.assignValue(list);
            } else if (args[0] instanceof IndexFormula) {
                ((IndexFormula) args[0]).setElement((Numeric) list);
            } else if (args[0] instanceof ComponentAccess) {
                ((ComponentAccess) args[0]).assignValue(list.toValue());
            }

        }
    }

    @Override
    public Numeric compute() {
        // A null argument yields Undefined without a report, before either argument is evaluated.
        if (args[0].isNull() || args[1].isNull())
            return Undefined.VALUE;

        Numeric n= args[0].compute();

        n= n.asList();

        Numeric n2= args[0].compute();
        Numeric x= evaluateArg(args[1]);

        if (n2.getType() == 13 && x.getType() == 2) {
            FormulaString s= (FormulaString) n2;
            int i= (int) ((Complex) x).getReal() - 1;
            // Index 0 or below gives a negative offset, and that case is reported as out of range,
            // as is a string with no text.
            if (i >= 0 && s.stringValue != null && i < s.stringValue.length()) {
                FormulaString result= newTextResult();
                result.stringValue= "" + s.stringValue.charAt(i);
                return result;
            } else {
                reportError("String index out of range!");
                return Undefined.VALUE;
            }

        }

        else if (n.getType() == 14 && x.getType() == 2) {
            FormulaList list= (FormulaList) n;
            int i= (int) ((Complex) x).getReal() - 1;
            if (i >= 0 && i < list.size()) {
                return (Numeric) list.get(i);
            } else {
                reportError("Index out of range!");
                return Undefined.VALUE;
            }
        } else {
            reportUndefined();
            return Undefined.VALUE;
        }
    }

}
