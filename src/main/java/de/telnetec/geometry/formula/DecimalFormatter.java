/*
 * Formats a number with a caller-chosen count of fraction digits and returns it as text. Both
 * arguments must evaluate to type code 2 and are read as Complex. The digit count is the truncated
 * real part of the second argument, clamped to 0..15, and it picks one of the prepared patterns in
 * digitFormats.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGFormat;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.text.DecimalFormat;

public class DecimalFormatter extends Formula {
    public DecimalFormatter (FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull()) return Undefined.VALUE;
        if (args[1].isNull()) return Undefined.VALUE;

        Numeric n1 = evaluateArg(args[0]);
        Numeric n2 = evaluateArg(args[1]);
        
        if (n1.getType() == 2 &&
            n2.getType() == 2) {
            FormulaString f = newTextResult();
            // The cast truncates toward zero, so 2.7 gives 2 and -0.5 gives 0.
            int d = (int)((Complex)n2).re;

            // we allow but limit some approproate range of digits
            if (d < 0) d = 0;
            if (d > 15) d = 15;
            
            // For example, 3.14159 with 2 digits selects digitFormats[2], pattern ##0.##, which
            // allows at most two fraction digits.
            f.setStringValue(formatComplex((Complex)n1, d));
            return f;
        }
        
        return Undefined.VALUE;
    }

    
    public static final DecimalFormat defaultFormat = new DecimalFormat("##0.##########");
    /**
     * Entry k has exactly k optional fraction digits, so the clamped count is used directly as the
     * index.
     */
    public static final DecimalFormat [] digitFormats = new DecimalFormat[] {
        new DecimalFormat("##0."),
        new DecimalFormat("##0.#"),
        new DecimalFormat("##0.##"),
        new DecimalFormat("##0.###"),
        new DecimalFormat("##0.####"),
        new DecimalFormat("##0.#####"),
        new DecimalFormat("##0.######"),
        new DecimalFormat("##0.#######"),
        new DecimalFormat("##0.########"),
        new DecimalFormat("##0.#########"),
        new DecimalFormat("##0.##########"),
        new DecimalFormat("##0.###########"),
        new DecimalFormat("##0.############"),
        new DecimalFormat("##0.#############"),
        new DecimalFormat("##0.##############"),
        new DecimalFormat("##0.###############"),
        new DecimalFormat("##0.################")
    };

    private String formatComplex (Complex c, int digits) {
        StringBuffer formatBuffer = new StringBuffer(40);

        PGFormat.format(formatBuffer, c, digitFormats[digits]);

        // DecimalFormat uses the default locale's symbols, so a decimal comma is turned into a dot
        // to keep the output independent of the locale.
        return formatBuffer.toString().replace(',', '.');
    }
}
