/*
 * Evaluates the argument, uses its name as a class name, creates an instance through the
 * no-argument constructor by reflection, and wraps it in a FieldReference.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class InstantiateFormula extends Formula {

	public InstantiateFormula(FormulaContext kernel) {
		super(kernel);
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			kernel.getConsole().print("___");
		Numeric num = evaluateArg(args[0]);
		String s = null;
		// An undefined argument or a null name yields Undefined. So do the three caught reflection
		// exceptions below.
		if (!num.isUndefined())
			s = num.getName();
		Object o=null;
		if (s!=null) {
		Object instance;
		try {
			instance=Class.forName(s).newInstance();
		} catch (InstantiationException e) {
			return Undefined.VALUE;
		} catch (IllegalAccessException e) {
			return Undefined.VALUE;
		} catch (ClassNotFoundException e) {
			return Undefined.VALUE;
		}
		return new FieldReference(instance,kernel);
		} else {
			return Undefined.VALUE;
		}
	}
}
