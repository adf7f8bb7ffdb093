/*
 * Reads an NXT ultrasonic sensor on port S4 and returns the distance reading as a real complex
 * value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

import icommand.nxtcomm.NXTCommand;
import icommand.platform.nxt.Sensor;
import icommand.platform.nxt.Ultrasonic;

public class DistanceSensorFormula extends Formula {

	public DistanceSensorFormula(FormulaContext c) {
		super(c);
		// The call is static, so verification is switched on for NXTCommand as a whole each time
		// one of these formulas is built.
		NXTCommand.setVerify(true);
	}

	Ultrasonic sensor;
	
	@Override
	public Numeric compute() {
		// The sensor is created on the first compute and reused on later calls.
		if (sensor == null) {
			sensor = new Ultrasonic(Sensor.S4);
		}
		Complex complex = newComplex();
		complex.assign((double)sensor.getDistance());
		return complex;			
	}
	
}
