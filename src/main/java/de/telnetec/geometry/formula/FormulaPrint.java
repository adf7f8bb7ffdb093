/*
 * Writes the second argument, formatted at the configured precision, to a PrintWriter held by the
 * field reference in the first argument.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class FormulaPrint extends Formula {

	public FormulaPrint(FormulaContext context) {
		super(context);		
	}

	@Override
	public Numeric compute()     {
		if (args[0].isUndefined()) return Undefined.VALUE;
		
		Numeric txt = args[0].evaluate();							  

		// Type 15 is cast to FieldReference. If its object is not a PrintWriter, nothing is
		// written and no error is signalled.
		if (txt.getType()==15) {
			Object od = ((FieldReference) txt).getObject();
			if (od instanceof java.io.PrintWriter) {
				java.io.PrintWriter pr = (java.io.PrintWriter) od;
				if (args[0].isUndefined()) 
					pr.println("---");
				
				pr.println(evaluateArg(args[1]).format(context.getSettings().precision));							
			}			
			return Undefined.VALUE;
		}
		signalError();
		
		return Undefined.VALUE;
	}
}
