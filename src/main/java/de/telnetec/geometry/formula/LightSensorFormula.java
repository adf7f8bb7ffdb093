/*
 * Returns the light percentage of an NXT light sensor on port S3 as a real number.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

import icommand.nxtcomm.NXTCommand;
import icommand.platform.nxt.Light;
import icommand.platform.nxt.Sensor;

public class LightSensorFormula extends Formula {

	Light light;
	
	public LightSensorFormula(FormulaContext kernel) {
		super(kernel);
		NXTCommand.setVerify(true);
	}

	
	@Override
	public Numeric compute() {
		
		// The sensor object is created on first compute and then reused.
		if(light==null)
			light=new Light(Sensor.S3);
		Complex result = newComplex();
		result.setReal((double)light.getLightPercent());
		return result;
	}
}
