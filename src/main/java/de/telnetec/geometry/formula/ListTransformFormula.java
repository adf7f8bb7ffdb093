package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ListTransformFormula extends Formula {
	
	public ListTransformFormula(FormulaContext Kernel) {
		super(Kernel);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull()) return Undefined.VALUE;
	
		Numeric num = args[0].compute().resolve();
		
		// Any non-list result is reported and gives undefined. A missing argument gives undefined
		// silently.
		if (num.getType()==14)
			return ((FormulaList)num).transform();
		
		reportUndefined();
		return Undefined.VALUE;		
	}

}
