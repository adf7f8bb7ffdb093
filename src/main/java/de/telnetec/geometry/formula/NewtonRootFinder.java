/*
 * Estimates a line through two nearby samples of a curve. The second argument gives a parameter t.
 * The first argument is evaluated with the placeholder # set to t - eps and then to t + eps, and
 * each result becomes a homogeneous point. The cross product of the two points is returned,
 * normalized, as a list. The # node is pushed before and popped after, so its outer value is
 * restored.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class NewtonRootFinder extends Formula
{


    public NewtonRootFinder(FormulaContext d)
    {
        super(d);
    }

    

    
    FormulaScript solver;
    FormulaScript function1;
    FormulaScript function2;
    
    void bindFunctions()
    {
        function1 = args[0];
        function2 = args[1];
        solver = context.namespace.hashPlaceholder;        
    }    
    
    Complex current = new Complex();
    Complex next = new Complex();
    Vec step1 = new Vec();
    Vec step2 = new Vec();
    Complex epsilon = new Complex(0.000001);    
    Vec result2 = new Vec();
    

    @Override
    public Numeric compute()
    {
        if (!args[0].isNull() && !args[1].isNull())
        {
        	bindFunctions();
        	// epsilon is reset to 0.0001 on every call, so an EPS value from an earlier call does
        	// not carry over; a complex EPS child parameter overrides it.
        	epsilon.setReal(0.0001);
            readEpsilon();
            ((VariableNode)solver).push(); 
                          
            if (!function2.compute().isNull())
            {
                // function2 is recomputed for each sample and must yield a Complex here, otherwise
                // the cast fails.
                current.assign((Complex)function2.compute());
                current.subtract(epsilon); 
                ((VariableNode)solver).assignCopy(current);
                Numeric f = function1.compute();
                
                if (f.isNull())
                    result2 = null;
                else if(f.getType() == 2)
                {
                    // A complex value f becomes the point (t - eps, f, 1). For #^2 at t = 1 the
                    // samples are (0.9999, 0.99980001, 1) and (1.0001, 1.00020001, 1), whose
                    // joining line has slope 2.
                    step1.setComplex3(current, (Complex)f, Complex.ONE);
                    current.assign((Complex)function2.compute());
                    current.add(epsilon);                  
                    ((VariableNode)solver).assignCopy(current);
                    Numeric f2 = function1.compute();
                    
                    if (f2.isNull() || (f2.getType() != 2))
                        result2 = null;
                    else
                    {
                        step2.setComplex3(current, (Complex)f2, Complex.ONE);                         
                        result2.setCross(step1, step2).normalizeLargest();
                        result2.mode = 2;
                    }
                } 
                else if(f.getType() == 14 && ((FormulaList)f).isPoint())
                {
                    step1.setFromFormula((FormulaList)f);
                    current.assign((Complex)function2.compute());
                    current.add(epsilon);                  
                    ((VariableNode)solver).assignCopy(current);
                    Numeric f2 = function1.compute();
                    
                    if (f2.isNull() || (f2.getType() != 14 || !((FormulaList)f2).isPoint()))
                        result2 = null;
                    else
                    {
                        step2.setFromFormula((FormulaList)f2);
                        result2.setCross(step1, step2).normalizeLargest();
                        result2.mode = 2;
                    }
                }
                else
                    result2 = null;
            }
            else
                result2 = null;
            // pop targets the same node that solver pushed, since bindFunctions copied the
            // reference from hashPlaceholder.
            context.namespace.hashPlaceholder.pop();
            if (result2 != null) return result2.toFormula();
            // Failure paths set result2 to null, so a fresh Vec is put back for the next call.
            result2 = new Vec();
        }

        return Undefined.VALUE;        
    }

    private void readEpsilon()
    {
        int size = getChildren().size();
        for (int i = 0; i < size; i++)
        {
            ParamFormula node = (ParamFormula)getChildren().get(i);
            String name = node.getName();
            Numeric value = node.args[0].compute();
            
            if (name.equals("EPS") && (value.getType() == 2))
                epsilon.assign((Complex)value);
        }
    }    
}
