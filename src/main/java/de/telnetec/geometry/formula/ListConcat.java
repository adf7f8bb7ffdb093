/*
 * Concatenates two lists into a new list result, the first argument's elements before the
 * second's. If one argument is null, the other's computed value is returned as it is, list or not;
 * if both are null, the result is undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class ListConcat extends Formula
{
  public ListConcat(FormulaContext context)
  {
    super(context);
  }
  
  @Override
  public Numeric compute()
  {
      if (args[0].isNull() && args[1].isNull()) {
          return Undefined.VALUE;
      } else if (args[0].isNull()) {
          return args[1].compute();
      } else if (args[1].isNull())  {
          return args[0].compute();
      }

      // Both values go through asList here; if either is not then a type 14 list, undefined is
      // reported.
      Numeric p1=args[0].compute().asList();
      Numeric p2=args[1].compute().asList();

      if (p1.getType()==14 && p2.getType()==14) {
          FormulaList n=newListResult();
          FormulaList l1=(FormulaList)p1;
          for (int i=0; i<l1.size(); i++)
              n.add((Numeric)l1.get(i));
          FormulaList l2=(FormulaList)p2;
          for (int i=0; i<l2.size(); i++)
              n.add((Numeric)l2.get(i));
          return n;
      }
      reportUndefined();
      return Undefined.VALUE;
  }
}
