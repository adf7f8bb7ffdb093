/*
 * Named parameter attached to other formulas as a modifier. The name is set from outside, and
 * compute evaluates the single argument and keeps the result in value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class ParamFormula extends Formula {
	
	public ParamFormula(FormulaContext context) {
		super(context);
	}
	
    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    Numeric value;
    String name;

	public Numeric compute() {
		// An undefined argument returns Undefined and leaves the last stored value unchanged.
		if (args[0].isUndefined()) return Undefined.VALUE;
		value = args[0].evaluate();
		return value;
	}	
}
