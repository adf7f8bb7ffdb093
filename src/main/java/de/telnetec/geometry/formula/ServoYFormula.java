/*
 * Reports the Y position of the shared WheelSetup navigator as a real complex value, or Undefined
 * while no navigator is set.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import icommand.nxtcomm.NXTCommand;
import icommand.robotics.ServoNavigator;

public class ServoYFormula extends Formula {

	public ServoYFormula(FormulaContext c) {
		super(c);
		NXTCommand.setVerify(true);
	}

	@Override
	public Numeric compute() {
		// The static navigator is read on every call, so one set after construction is picked up.
		ServoNavigator servoNavigator = WheelSetup.navigator;
		if (servoNavigator == null)
			return Undefined.VALUE;
		Complex complex = newComplex();
		complex.assign(servoNavigator.getY());
		return complex;			
	}
	
}
