/*
 * Turns a list into the list of its adjacent element pairs, as the example above compute shows.
 * Non-list values report undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ConsecutivePairs extends Formula
{
    public ConsecutivePairs(FormulaContext dispatcher)
    {
        super(dispatcher);
    }
       
    // [1,2,3,4] -> [[1,2],[2,3],[3,4]]
    @Override
    public Numeric compute()
    {
        if (args[0].isNull()) return Undefined.VALUE;
        
        Numeric value = args[0].compute();
        Numeric listValue = value.getValue();
        
        if (listValue.getType() == 14)
        {
            FormulaList list = newListResult();
            FormulaList original = (FormulaList)listValue;

            // The bound size - 1 makes a list of zero or one element give an empty result. An
            // abort stops the loop and returns the pairs built so far.
            for (int i = 0; i < original.size() - 1 && !isAborted(); i++)
            {
                Numeric from = (Numeric)original.get(i);
                Numeric to = (Numeric)original.get(i + 1);
                
                FormulaList sublist = new FormulaList();
                sublist.add(from);
                sublist.add(to);
                list.add(sublist);
            }
            return list;
        }
        else
        {
            reportUndefined();
            return Undefined.VALUE;
        }
    }
}
