/*
 * Returns the items of the argument list sorted with ExpressionUtil.comparator, with duplicates
 * removed; for example [3, 1, 3, 2] gives [1, 2, 3]. A non-list is reported and gives Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Collections;

public class SortedUniqueList  extends Formula {

	public SortedUniqueList(FormulaContext Kernel) {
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
		
		FormulaList sortedGlobalList =  new FormulaList();
		sortedGlobalList.addAll((FormulaList)vec);
		Collections.sort(sortedGlobalList.getItems(), de.telnetec.geometry.formula.ExpressionUtil.comparator);
		
		for (int i=0; i< sortedGlobalList.size(); i++) {
			Numeric elem1 = (Numeric)sortedGlobalList.get(i);
			// Sorting puts equal items next to each other, so comparing with the last item kept is
			// enough.
			if (i == 0 || (!ExpressionUtil.isEqual(elem1, (Numeric) fList.get(fList.size()-1)))) {
				fList.add(elem1);
			}
		} 
		
		return fList;
	
	}
}
