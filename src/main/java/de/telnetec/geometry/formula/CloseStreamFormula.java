/*
 * Flushes and closes the Writer held by a field reference given as the only argument; every path
 * returns undefined. A value that is not a field reference is also reported as undefined, and I/O
 * errors are printed and ignored.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.io.IOException;
import java.io.Writer;

public class CloseStreamFormula extends Formula {

    public CloseStreamFormula(FormulaContext c) {
        super(c);
    }

    String text3;

    {
        text3 = "";
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull())
            return Undefined.VALUE;
        Numeric d = args[0].compute();
        // Values of type code 15 are cast to FieldReference; a referenced object that is not a
        // Writer is left untouched.
        if (d.getType() == 15) {
            Object o = ((FieldReference) d).getObject();
            if (o instanceof Writer) {
                try {
                    ((Writer) o).flush();
                    ((Writer) o).close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        } else {
            reportUndefined();
            return Undefined.VALUE;
        }
        return Undefined.VALUE;
    }
}
