/*
 * Returns every three-element combination of the argument list's items as lists in index order,
 * n(n-1)(n-2)/6 in all. For example [a, b, c, d] gives [a,b,c], [a,b,d], [a,c,d] and [b,c,d].
 * Fewer than three items give an empty list, and a non-list gives Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class TripleCombinations extends Formula {

	public TripleCombinations(FormulaContext Kernel) {
		super(Kernel);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull()) return Undefined.VALUE;
			
		Numeric vec = args[0].compute().resolve();
		
		if (vec.getType()!=14) {
			reportUndefined();
			return Undefined.VALUE;
		}

		FormulaList fList = createList();
		
		// The bounds size-2 and size-1 leave room for the later indices j and k.
		for (int i=0; i< ((FormulaList)vec).size()-2; i++) {
			Numeric elem1 = (Numeric)((FormulaList)vec).get(i);
			for (int j=i+1; j< ((FormulaList)vec).size()-1; j++) {
				Numeric elem2 = (Numeric)((FormulaList)vec).get(j);
				for (int k=j+1; k< ((FormulaList)vec).size(); k++) {
					Numeric elem3 = (Numeric)((FormulaList)vec).get(k);
			
					FormulaList newList = new FormulaList();
					newList.add(elem1);
					newList.add(elem2);
					newList.add(elem3);
			
					fList.add(newList);
				}
			}
		}
		
		return fList;
	}
	
}
