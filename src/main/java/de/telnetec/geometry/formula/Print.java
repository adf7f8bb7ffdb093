/*
 * Writes the first argument's source text and its described value, joined by " ==> ", to the
 * kernel's output. Missing source text shows as "???", a null value as "_?_", and a null argument
 * writes "___". An aborted run does nothing, and the result is always undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

/**
 Report the computed value and the input text to the output window
*/

public class Print extends Formula
{
    boolean used;
    public Print(FormulaContext context)
    {
        super(context);
    }
    
    @Override
    public Numeric compute()
    {
        if (isAborted()) return Undefined.VALUE;
        
        if (args[0].isNull()) {
            kernel.getOutput().write("___");
            return Undefined.VALUE;
        } else {
            used=true;
            Numeric num = args[0].compute();
            String printed="_?_";
            if (num!=null)
              printed=num.describe(kernel.getView().projection);
            if (args[0].getSourceText()!=null) {
                kernel.getOutput().write(args[0].getSourceText()+" ==> "+printed);
                // Only the branch with source text also echoes the value to standard error.
                System.err.println("===>"+printed);
            } else 
                kernel.getOutput().write("??? ==> "+printed); 
            return Undefined.VALUE;
        }
    }
}
