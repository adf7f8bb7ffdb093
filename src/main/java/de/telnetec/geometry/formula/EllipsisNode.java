/*
 * Pushes the variable given as the argument and returns what push returns, while any other
 * argument yields Undefined. Its formula text is five dots.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class EllipsisNode extends Formula {

    public EllipsisNode(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull()) return Undefined.VALUE;
        // 8 is the variable type
        if (args[0].getType() == 8) {
            return ((VariableNode) args[0]).push();
        }
        return Undefined.VALUE;
    }

    @Override
    public String toFormulaString() {
        return ".....";
    }
}
