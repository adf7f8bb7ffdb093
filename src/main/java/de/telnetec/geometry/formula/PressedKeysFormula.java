/*
 * Returns, as a list of complex numbers in increasing order, the indices of the non-null entries
 * in the launcher's pressed-key array. For example, entries set at 37 and 65 give [37, 65].
 */
package de.telnetec.geometry.formula;

import java.awt.event.KeyEvent;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.ports.InputListener;

public class PressedKeysFormula extends Formula {

	public PressedKeysFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		FormulaList fvl = new FormulaList();
		KeyEvent[] keys = InputListener.of(kernel.getLauncher()).getPressedKeys();
		for (int i=0;i<keys.length;i++)
			if (keys[i] != null)
				fvl.add(new Complex(i));
		return fvl;
	}

}
