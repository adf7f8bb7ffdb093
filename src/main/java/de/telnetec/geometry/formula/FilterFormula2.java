/*
 * Filters a list by binding each element to the variable in args[1] and keeping those for which
 * the condition args[2] computes to a true BooleanValue.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

public class FilterFormula2 extends Formula{
	
		public FilterFormula2(FormulaContext kernel) {
			super(kernel);
		}

		
		@Override
		public Numeric compute() {
			if( args[0].isUndefined()) return Undefined.VALUE;
			Numeric r = args[0].compute().asList();
			Numeric var = args[1];
			if( r.getType() == 14 && var.getType() == 8){
				FormulaList fl = (FormulaList)r;
				FormulaList  result =newListResult();
				result.clear();
				
				((VariableNode)var).push();
				// The push just before and the pop after the loop bracket the per-element
				// assignments to the variable.
				for(int i =0 ; i < fl.size() ; i++){
					Numeric  nr = (Numeric) fl.get(i);
					((VariableNode)var).assignCopy(nr);
					Numeric cond =args[2].compute();
					if(cond.getType() == 1 && ((BooleanValue)cond).value ){
						result.add(nr);
					}
				}
				((VariableNode)var).pop();
				
				return result;
			}
			reportUndefined();
			return Undefined.VALUE;
		}
		
		@Override
		public Vector filterVector (Vector v) {
			super.filterVector(v);
			// The bound variable is dropped from the collected set, since the filter supplies its
			// values itself.
			if (args[1] instanceof VariableNode)
				v.remove(args[1]);
			return v;
		}
	
}
