/*
 * Boolean test that is true only for a PointPosition with type code 11 whose animation is a Sun; a
 * missing animation or any other value gives false.
 */
package de.telnetec.geometry.formula;

import de.telnetec.animations.Sun;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Numeric;

public class IsSunFormula extends BooleanResultFormula {

	public IsSunFormula(FormulaContext context) {
		super(context);
	}

	@Override
		void apply(BooleanValue ls, Numeric lhs) {
		
		if (lhs.getType() == 11 && lhs instanceof PointPosition && ((PointPosition)lhs).getAnimation() != null && ((PointPosition)lhs).getAnimation() instanceof Sun) {
			ls.value = true;
		}
		else {
			ls.value = false;
		}
	}

}
