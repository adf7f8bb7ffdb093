/*
 * Returns a list of whatever args[0].filterVector gathers into a fresh Vector; an undefined
 * argument yields an empty list rather than Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

import java.util.Vector;

public class CollectFormula extends Formula {

	public CollectFormula(FormulaContext kernel) {
		super(kernel);
	}
	
	@Override
	public  Numeric compute() {
		Vector v = new Vector();
		FormulaList fl = newListResult();
		if (!args[0].isUndefined()) {
			args[0].filterVector(v);
			for (Numeric n : (Vector<Numeric>) v) {
				fl.add(n);
			}
		}
		return fl;
	}
	
}
