/*
 * Reads three integer sensor values and returns them as a list of three complex numbers, or
 * Undefined when the sensor is unavailable. The sensor is opened at most once per process, and
 * only on macOS when settings are not restricted. The three Complex fields are reused on every
 * call.
 */
package de.telnetec.geometry.formula;

import app.ui.PlatformInfo;
import app.ui.Settings;
import de.telnetec.animations.AmsSensor;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class AnimationRandomFormula extends Formula {

	public AnimationRandomFormula(FormulaContext kernel) {
		super(kernel);
	}

	/**
	 * Static, so the open attempt is shared by all instances; once initialized is true, a failed
	 * open is not retried.
	 */
	static boolean animationsAvailable, initialized;
	Complex coordX=new Complex(), coordY=new Complex(), coordZ=new Complex();

	@Override
	public Numeric compute() {
		if (!initialized) {
			if (PlatformInfo.isMacOS && !Settings.isRestricted())
				animationsAvailable = AmsSensor.open();
			initialized=true;
		}
		FormulaList d = newListResult();
		if (!animationsAvailable)
			return Undefined.VALUE;
		d.add(coordX); d.add(coordY);d.add(coordZ);
		int[] values = AmsSensor.readValues();
		// Only the real parts are written here; the imaginary parts are not touched.
		coordX.re=values[0]; coordY.re=values[1]; coordZ.re=values[2];
		return d;
	}

}
