package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class OpSetUserAttribute extends Formula {


	public OpSetUserAttribute(FormulaContext c) {
		super(c);
	}


	@Override
	public Numeric compute() {
		Numeric retval = Undefined.VALUE;
		
		if(args[0].isNull()||args[1].isNull()) 
			return Undefined.VALUE;
		
		//read the element's value
		// and, if the element already has this user attribute, keep it in retval
		PGElement element = (PGElement)args[0].compute();
		if(args[1].compute().getType() != 13) 
			return Undefined.VALUE;
		
		// The key must be type 13. Otherwise the element is left unchanged.
		String key = args[1].compute().getString();
		String oldValue = element.getUserAttribute(key);
		if(oldValue != null) {
			// The result is the value before the update, or NULL if the key was unset.
			retval = new FormulaString(this.context, oldValue.toString());
		}
		
		Numeric tmp = args[2].compute();

		// A null third argument stores null. Any other value is stored as its toString() form.
		if(!tmp.isNull()) {
			// set the user attribute
			element.setUserAttribute(key, tmp.toString());						
		}
		else {
			// set the user attribute to null
			element.setUserAttribute(key, null);						
		}

		return retval;
	}

}
