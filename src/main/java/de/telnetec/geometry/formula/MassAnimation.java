/*
 * Connects an interactive drag to a point that carries a Mass animation and to its MassFormula.
 * begin saves the point's coordinates into formula.savedPosition. Each project writes new
 * coordinates, refreshes the point's animation and the dispatcher's animations, then returns
 * formula.projected filled with the mass's vx and negated vy. end restores the saved coordinates
 * and refreshes again, so begin must run before the project calls. constrain evaluates the
 * formula's defaultColorValue with the mouse variable set to the position.
 */
package de.telnetec.geometry.formula;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;

class MassAnimation implements de.telnetec.ports.Interactor {

	/**
	 * The point must be both a PointPosition and a PGElement whose animation is a Mass, because
	 * the casts below depend on it.
	 */
	final de.telnetec.math.Numeric point;
	final de.telnetec.ports.Dispatcher dispatcher;
	final MassFormula formula;

	
	MassAnimation(MassFormula f, de.telnetec.math.Numeric p, de.telnetec.ports.Dispatcher dispatcher) {
		this.formula=f;		
		this.point = p;
		this.dispatcher=dispatcher;
	}
	
	public de.telnetec.math.Coordinate project(de.telnetec.math.Vec co){
		((de.telnetec.geometry.PointPosition) point).coords.copyFrom(co);
		((PGElement) point).getAnimation().refresh();
		dispatcher.animations.refresh();

		// The velocity is read after both refreshes, so it reflects the coordinates just written;
		// y is negated.
		double p1 = ((Mass) ((PGElement) point).getAnimation()).vx;
		double p2 = - ((Mass) ((PGElement) point).getAnimation()).vy;
		// formula.projected is a shared object that is overwritten on each call, so a caller
		// holding the returned object sees it change on the next project.
		formula.projected.setX(p1);
		formula.projected.setY(p2);
		
		return formula.projected;
	}
	
	public void begin(){
		formula.savedPosition.copyFrom(((de.telnetec.geometry.PointPosition)point).coords);		
	}
	public void end(){
		((de.telnetec.geometry.PointPosition) point).coords.copyFrom(formula.savedPosition);
		((PGElement) point).getAnimation().refresh();
		dispatcher.animations.refresh();
	}
	public FormulaList constrain(de.telnetec.math.Vec co, de.telnetec.math.Coordinate m){
		if (formula.defaultColorValue.isNull() == false) {
			// The mouse variable is set to the position with y negated before defaultColorValue is
			// computed, so that formula can depend on it.
			de.telnetec.math.Numeric vv = (de.telnetec.math.Numeric) FormulaList.of(co.re1,-co.re2);	
			formula.kernel.variables.mouse.set(vv);
			de.telnetec.math.Numeric val = formula.defaultColorValue.compute();
			if ((val.getType() == 14) && ((FormulaList) val).isVector3()) // vector
			{
				return (FormulaList)val;
			}
		}
		// Returns null when no default value formula is set or when its result is not a 3-vector.
		return null;
	}	
	
}
