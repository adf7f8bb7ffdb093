/*
 * Sets the synchronized motors' speed from a numeric argument and always returns Undefined. Both
 * WheelSetup fields must be set first; if either is missing, a message is printed instead.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class WheelSpeedFormula extends Formula {

	public WheelSpeedFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		if (WheelSetup.navigator == null) {
			System.out.println("No wheel parameters defined");
			return Undefined.VALUE;
		}
		if (WheelSetup.syncMotors == null) {
			System.out.println("No wheel parameters defined");
			return Undefined.VALUE;			
		}
		if (args[0].isNull())
			return Undefined.VALUE;
		Numeric num = evaluateArg(args[0]);	
		// Arguments of other kinds are ignored without a message. Only the real part is used,
		// truncated toward zero, so 3.7 sets 3 and -2.5 sets -2.
		if (num.getKind() == 2 ) {
			int ns=(int)((Complex)num).re;
			WheelSetup.syncMotors.setSpeed(ns);
		}
		return Undefined.VALUE;
	}

}
