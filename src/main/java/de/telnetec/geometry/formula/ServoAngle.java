/*
 * Reads the current angle from the navigator held in WheelSetup and returns it in the reused
 * complex result. While no navigator is set, undefined is returned.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import icommand.nxtcomm.NXTCommand;
import icommand.robotics.ServoNavigator;

public class ServoAngle extends Formula {
	public ServoAngle(FormulaContext c) {
		super(c);
		// Turns on verification in the NXT command layer as soon as an instance is built.
		NXTCommand.setVerify(true);
	}

	@Override
	public Numeric compute() {
		ServoNavigator navigator = WheelSetup.navigator;
		if (navigator == null)
			return Undefined.VALUE;

		Complex result = complexResult();
		result.set(navigator.getAngle());

		return result;
	}
}
