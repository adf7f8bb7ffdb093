package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

/** FORMULA <b>expr</b> (<i>String</i>) -&gt; <i>value</i>
 * 
 * <p> evaluates the expression in the first parameter as a Cinderella format expression. 
 *  the datatype of the result depends on the expression.
 */
public class ExpressionEvaluator extends Formula {
	public ExpressionEvaluator(FormulaContext c) {
		super(c);
	}

	private FormulaScript parsedExpression;
	private String lastExpression = "";

	@Override
	public Numeric compute() {
		Numeric result = args[0].compute();
		if (result.getType() == 13) {
			String expr = result.asString();
			// The parse is cached by source text, so the same string is not parsed again. A null
			// or empty parse yields undefined.
			if (!lastExpression.equals(expr)) {
				parsedExpression = (FormulaScript)context.parse(expr, "OpParse");
				lastExpression = expr;
			}
			if (parsedExpression != null && !parsedExpression.isNull())
				return parsedExpression.compute();
		} else {
			typeError();
		}
		return Undefined.VALUE;
	}
}
