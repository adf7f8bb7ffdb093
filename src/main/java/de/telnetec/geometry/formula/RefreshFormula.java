/*
 * Asks the context's view updater to refresh and returns null instead of a value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class RefreshFormula extends Formula {

	public RefreshFormula(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		context.viewUpdater.refresh();
		return null;
	}
	
}
