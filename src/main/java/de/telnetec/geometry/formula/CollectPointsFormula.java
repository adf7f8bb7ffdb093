/*
 * Builds a list of the construction's Circle elements whose style is not the default style, in
 * construction order. Returns Undefined when the formula is invalid.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.ports.ElementStyle;

public class CollectPointsFormula extends Formula {
	
	public CollectPointsFormula(FormulaContext c) {
		super(c);
	}
	
	@Override
	public Numeric compute() {
		if (isInvalid())
			return Undefined.VALUE;
		
		FormulaList result = newList();
		de.telnetec.geometry.ElementList l = context.getConstruction().elements;
		for (int i = 0; i < l.size(); i++) {
			PGElement e = (PGElement) l.elementAt(i);
			if (e instanceof Circle) {
				
				// This is a reference comparison, so only circles holding a style object other
				// than the shared defaultStyle instance are collected.
				if (e.style != ElementStyle.defaultStyle) {
					result.add(e);
				}
			}
		}

		return result;
	}
	
}
