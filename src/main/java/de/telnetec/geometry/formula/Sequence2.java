package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class Sequence2 extends Formula {
    
    public Sequence2(FormulaContext context) {
        super(context);
    }
    
    @Override
    public Numeric compute() {       
        Numeric result=Undefined.VALUE;
        // The sequence computes every argument in order and yields the last argument's value.
        for (int i=0; i<args.length; i++)
          result=args[i].compute();

        // now cleanup local variables, if present and
        // disappear from program stack
        for (int i=0; i<args.length; i++) {
            FormulaScript arg=args[i];
            if (arg.getType() == 8) {
                ((VariableNode)arg).pop();
            }
        }
        
        return result;
    }
    
    @Override
    public String toFormulaString() {
        return ".....";
    }
}
