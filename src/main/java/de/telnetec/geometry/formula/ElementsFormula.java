/*
 * Builds a list of the construction's PointPosition elements whose appearance is not
 * Appearance.DEFAULT, in the order the element list holds them. An aborted evaluation returns
 * Undefined instead of a partial list.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.ElementList;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.Appearance;

public class ElementsFormula extends Formula {

	public ElementsFormula(FormulaContext Kernel) {
		super(Kernel);
	}

	@Override
	public Numeric compute() {
		if (isAborted()) return Undefined.VALUE;
		FormulaList l1 = createList();
        
		ElementList elements = Kernel.getConstruction().elements;
		
		for (int i=0; i< elements.size(); i++) {
			PGElement elem = (PGElement) elements.elementAt(i);
			
			if (elem instanceof PointPosition && elem.appearance != Appearance.DEFAULT) {
				l1.add(elem);
			}
		}

		return l1;
	}
}
