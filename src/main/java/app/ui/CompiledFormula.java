package app.ui;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Evaluator;
import de.telnetec.math.Numeric;

/**
 * A formula compiled by an editor (AbstractEditor.compile), ready to be evaluated again and
 * again.
 */
public interface CompiledFormula extends CompileResult {

	/** computes the formula */
	public default Numeric evaluate() {
		return compute();
	}

	/** computes the formula and gives its value for display, or null when it has none */
	public default Evaluator getEvaluator() {
		// The value is computed once here; the evaluator keeps showing that value, not a fresh one
		// at each display.
		final Numeric value = compute();
		// A formula that computes null gives no evaluator at all.
		if (value == null)
			return null;
		return new Evaluator() {
			public String toDisplayString(ValueFormat format) {
				return value.toDisplayString(format);
			}
		};
	}
}
