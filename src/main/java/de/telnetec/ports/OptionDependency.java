package de.telnetec.ports;

import de.telnetec.toolkit.ObservableBool;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Keeps view options consistent: whenever the observed option changes, every rule whose
 * conditions all hold sets its target option. A rule reads (option, value) pairs; the last pair is
 * the target and the value it gets, the pairs before it are the conditions.
 */
public class OptionDependency implements Observer {

	private Vector rules = new Vector();

	public OptionDependency(ObservableBool trigger) {
		// The dependency registers itself on construction; rules added later are still checked.
		trigger.addObserver(this);
	}

	public void addRule(ObservableBool a, boolean va, ObservableBool b, boolean vb,
			ObservableBool target, boolean value) {
		// Parallel arrays: values[i] belongs to options[i], and the last entry is the target.
		rules.add(new Object[] { new ObservableBool[] { a, b, target },
			new boolean[] { va, vb, value } });
	}

	public void addRule(ObservableBool a, boolean va, ObservableBool b, boolean vb,
			ObservableBool c, boolean vc, ObservableBool target, boolean value) {
		rules.add(new Object[] { new ObservableBool[] { a, b, c, target },
			new boolean[] { va, vb, vc, value } });
	}

	public void update(Observable o, Object arg) {
		for (int r = 0; r < rules.size(); r++) {
			Object[] rule = (Object[]) rules.elementAt(r);
			ObservableBool[] options = (ObservableBool[]) rule[0];
			boolean[] values = (boolean[]) rule[1];
			int last = options.length - 1;
			boolean holds = true;
			// Checks every pair but the last and stops at the first that fails.
			for (int i = 0; i < last && holds; i++) {
				holds = options[i].value == values[i];
			}
			if (holds) {
				// Rules run in the order added, so a later rule reads targets that earlier rules
				// set.
				options[last].setValue(values[last]);
			}
		}
	}
}
