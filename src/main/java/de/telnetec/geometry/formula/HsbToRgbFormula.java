/*
 * Turns a number into an RGB triple. The real part is used as hue with full saturation and
 * brightness, converted by Color.HSBtoRGB, and returned as a three-element list of channels scaled
 * to 0..1.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.awt.Color;

public class HsbToRgbFormula extends Formula {
	
	public HsbToRgbFormula(FormulaContext c) {
		super(c);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
			
		Numeric numeric = args[0].compute();

		if (numeric.getType() != 2) {
			reportError();
			return Undefined.VALUE;
		}
		
		FormulaList result = new FormulaList();
		float hue, saturation, brightness;

		// Any imaginary part is ignored; only re feeds the hue.
		Complex cx = (Complex)numeric;

		hue = (float)cx.re;
		saturation = 1;
		brightness = 1;

		// only the fractional part of the value is used as hue
		int n = Color.HSBtoRGB(Math.min(Math.max(hue - (float) Math.floor(hue), 0.0f), 1.0f),
				Math.min(Math.max(saturation, 0.0f), 1.0f),
				Math.min(Math.max(brightness, 0.0f), 1.0f));

		// HSBtoRGB packs the channels as 0xAARRGGBB, so shifting by 16, 8 and 0 and masking with
		// 255 gives red, green and blue. For example, hue 1.5 uses 0.5, which is cyan, giving the
		// list 0, 1, 1.
		int i2 = (n >> 16) & 255;
		int j2 = (n >> 8) & 255;
		int k2 = (n >> 0) & 255;
		
		result.add(new Complex(i2 / 255.0));
		result.add(new Complex(j2 / 255.0));
		result.add(new Complex(k2 / 255.0));

		return result;
	}
		
		
}
