/*
 * Runs a scene animation. It reads the parameters, wraps this formula in a ScreenMapper, animates
 * the scene with the plot style, refreshes the view and then returns Undefined instead of a
 * number.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Coordinate;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

public class AnimationFormula extends MassBaseFormula {
	
	public AnimationFormula(FormulaContext c) {
		super(c);
	}
		
	double startValue = 1.0;
	double endValue = 1.0;
	int steps = 1;
	Coordinate range = new Coordinate();

 
	@Override
	public Numeric compute() {
		// Parameters are read again on every call, before the mapper is built from this formula.
		readParameters();
					
		ScreenMapper mapper = new ScreenMapper(this);
				
		context.getScene().animate(mapper, plotStyle);

		refreshView();
		
		return Undefined.VALUE;
	}
	
}
