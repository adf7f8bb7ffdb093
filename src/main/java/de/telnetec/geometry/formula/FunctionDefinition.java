/*
 * Holds a user function's parameter vector and body for FunctionCall. The body starts as
 * Undefined.VALUE, which FunctionCall reports as an unknown function.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;

import java.util.Vector;

public class FunctionDefinition extends Formula {

    protected int argCount;

    protected Vector parameters;

    /**
     * Stays Undefined until setBody is called.
     */
    protected FormulaScript body = Undefined.VALUE;
    private FormulaScript result = Undefined.VALUE;

    public FunctionDefinition(FormulaContext context) {
        super(context);
    }

    public void setBody(FormulaScript body) {
        this.body = body;
    }

    public FormulaScript getResult() {
        return result;
    }

    public void setResult(FormulaScript result) {
        this.result = result;
    }

    public void setParameters(Vector paramters) {
        this.parameters = paramters;
    }

    public void setParameterValues(Vector args) {
        // This refills the existing vector in place, so setParameters must have been called first,
        // and anyone holding that vector sees the new contents.
        parameters.removeAllElements();
        for (int i = 0; i < args.size(); i++) {
            FormulaScript e = (FormulaScript)args.elementAt(i);
            parameters.addElement(e);
        }
    }
}
