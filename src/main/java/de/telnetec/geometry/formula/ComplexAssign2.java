/*
 * Supplies the combining step for ComplexBinaryFormula by calling combineWith on the first operand
 * with the second.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;

public class ComplexAssign2 extends ComplexBinaryFormula
{
    public ComplexAssign2(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
    
    @Override
    void combine(Complex op1, Complex op2)
    {
        op1.combineWith(op2);            
    }
      
}
