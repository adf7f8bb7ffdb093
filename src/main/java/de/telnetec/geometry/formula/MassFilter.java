/*
 * Sets the result true only for a value of type 11 that is a PointPosition with a non-null
 * animation object that is a Mass. Every other value gives false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PointPosition;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class MassFilter extends BooleanResultFormula {

	public MassFilter(FormulaContext context) {
		super(context);		
	}	

	@Override
	void apply(BooleanValue result, Numeric v1) {
		if (v1.getType()!=11 || 
		!(v1 instanceof PointPosition) ||
		(((PointPosition) v1).getAnimationObject()==null)||
		!(((PointPosition) v1).getAnimationObject() instanceof de.telnetec.animations.Mass)) 
	
			result.value = false;
		else
			result.value = true;
	}
}
