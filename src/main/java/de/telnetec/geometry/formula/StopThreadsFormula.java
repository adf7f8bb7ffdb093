/*
 * Asks every live SoundThread in the shared SoundThread.handles table to stop by clearing its
 * running flag. It does not wait for them to end, and it always returns Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.util.Enumeration;
import java.util.Hashtable;

public class StopThreadsFormula extends Formula {
	public StopThreadsFormula(FormulaContext x) {
		super(x);
	}

	@Override
	public Numeric compute() {
		Hashtable handles = SoundThread.handles;
		for (Enumeration e = handles.keys(); e.hasMoreElements();) {
			SoundThread t = (SoundThread) handles.get((String) e.nextElement());
			if ((t != null) && (t.isAlive())) {
				t.running = false;
			}
		}
		return Undefined.VALUE;
	}
}
