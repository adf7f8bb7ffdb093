/*
 * Drag listener bound to a CurveFormula. For each pointer vector it stores the coordinates in the
 * mouse variables, then evaluates the curve's first argument to get the point it returns.
 * findPoint instead evaluates the default color value against the pointer. It returns that value
 * only when it is a point list.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.DoublePoint;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.DragListener;

class DragHandler implements DragListener {
	final CurveFormula outer;

	DragHandler(CurveFormula outer) {
		this.outer = outer;
	}

	public DoublePoint computeDirection(Vec uv) {
		// Only re1 and re2 are read after dehomogenizing, and y is negated; a dehomogenized (3, 2)
		// becomes mouse (3, -2). The variables are set before args[0] is evaluated.
		uv.dehomogenize();
		outer.dirX.setReal(uv.re1);
		outer.dirY.setReal(-uv.re2);
		outer.dirAll.set(uv.re1, -uv.re2);
		outer.context.variables.mouseX.setValue(outer.dirX);
		outer.context.variables.mouseY.setValue(outer.dirY);
		outer.context.variables.mouse.setValue(outer.dirAll);

		Numeric left = outer.args[0].evaluate();

		// A result that is not type 2 gives (0, 0). resultCache is one shared object that is
		// overwritten on each call.
		if (left.getType() == 2) {
			Complex tmpc = (Complex) left;
			outer.resultCache.x = tmpc.re;
			outer.resultCache.y = tmpc.im;
		} else {
			outer.resultCache.x = 0;
			outer.resultCache.y = 0;
		}
		return outer.resultCache;
  }

	public void reset() {
	}

	public void release() {
  }

	public FormulaList findPoint(Vec v2, DoublePoint dis) {
		if (!outer.defaultColorValue.isEmpty()) {
			outer.context.variables.mouse.setValue(new Complex(v2.re1, -v2.re2));
			Numeric cres = outer.defaultColorValue.evaluate();
			if (cres.getType() == 14
					&& ((FormulaList) cres).isPoint()) {
				return (FormulaList) cres;
			}
		}
		// Null means no point. This includes the case where the default color value is empty.
		return null;
	}
}
