/*
 * Wraps any object as a non-numeric formula value of type 15 and keeps a context for building
 * field results. It is its own simplified and resolved form, never equals another value, and its
 * text is the object's toString.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

public class FieldReference extends FormulaValue implements Numeric {

    private Object value;
    private FormulaContext context;

    public FieldReference(Object value, FormulaContext context) {
        this.value = value;
        this.context = context;
    }

    public Object getObject() {
        return value;
    }
    
    public int getType() {
        return 15;
    }

    public String asText() {
        return value.toString();
    }

    @Override
    public Numeric simplify() {
        return this;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isReal() {
        return false;
    }

    @Override
    public boolean isEqual(Numeric x) {
        return false;
    }
    
    public Numeric resolve() {
        return this;
    }

    @Override
    public boolean toBoolean() {
        // True for any object whose toString is not empty.
        return !asText().equals("");
    }
    
    public Numeric getField(String name) {
        // No real lookup happens here: the result is a new string that names the requested field
        // and the object.
        return new FormulaString(context, "field "+name+" of "+value);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

}
