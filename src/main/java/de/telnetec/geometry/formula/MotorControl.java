/*
 * Drives one of three motors, Motor.A, Motor.B and Motor.C, from a motor index and a signed speed.
 * It is called for its effect and always returns Undefined.VALUE.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import icommand.platform.nxt.Motor;

public class MotorControl extends Formula {
	public MotorControl(FormulaContext c) {
		super(c);
	}

	private Motor[] motors;

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
		if (args[1].isNull())
			return Undefined.VALUE;

		// The array is created on the first call that has both arguments present and is reused
		// afterwards.
		if (motors == null)
			motors = new Motor[] { Motor.A, Motor.B, Motor.C };

		Numeric num1 = evaluateArg(args[0]);
		Numeric num2 = evaluateArg(args[1]);
		if (num1.getType() == 2 && num2.getType() == 2) {
			return drive((Complex) num1, (Complex) num2);
		} else {
			return Undefined.VALUE;
		}
	}

	private Numeric drive(Complex num1, Complex num2) {
		// Both values are truncated toward zero. For example, (1, -250.7) sets Motor.B to speed
		// 250 and runs it backward, while a speed of 0 calls flt(). Indices outside 0..2 do
		// nothing.
		int index = (int) num1.re;
		double d = num2.re;
		if (index < 0 || index > 2)
			return Undefined.VALUE;

		motors[index].setSpeed((int) Math.abs(d));
		if (d < 0)
			motors[index].backward();
		else if (d > 0)
			motors[index].forward();
		else
			motors[index].flt();

		return Undefined.VALUE;
	}
}
