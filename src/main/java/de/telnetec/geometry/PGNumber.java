/*
 * Element carrying one complex value. The value is saved and loaded after the inherited state,
 * compared for sameness, formatted as a number and offered to formulas under the attribute name
 * "val".
 */
package de.telnetec.geometry;

import app.ui.Logger;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

/**
 * Holds a numerical value.
 */
public class PGNumber extends PGElement {

    private static final Logger logger = Logger.getLogger("de.telnetec.geometry.PGNumber");

    /** the value just became defined again */
    boolean becameDefined;

    /**
     * Constructor for PGNumber.
     */
    public PGNumber(Dispatcher aPrinter) {
        super(aPrinter);
    }

    @Override
    public void writeState(StateStream ps) {
        super.writeState(ps);
        ps.write(value);
    }

    @Override
    public void readState(StateStream ps) {
        super.readState(ps);
        ps.read(value);
    }

    public boolean updateUndefined() {
        // becameDefined is true only on the step from undefined to defined, and only for a style
        // size above 0. For example, a value that was undefined and now holds a number, with size
        // 1, sets it true; the next call sets it false again.
        boolean nowNULL = value.isUndefined();
        becameDefined = undefined && !nowNULL && style.getSize() > 0;
        undefined = nowNULL;
        return nowNULL;
    }

    @Override
    public boolean isSameElement(PGElement aSimilarElement) {
        logger.debug(aSimilarElement);
        logger.debug(this);
        boolean result = aSimilarElement.getClass() == getClass() && ((PGNumber) aSimilarElement).value.equalsComplex(value);
        logger.debug(result ? "True" : "False");
        return result;
    }

    public boolean startsParameterRange(PGElement aMinusPointNumber) {
        return false;
    }

    @Override
    public String getTypeName() {
        return "z";
    }

    @Override
    public String formatValue(ValueFormat printer) {
        StringBuffer buf = new StringBuffer(30);
        ValueFormat.DEFAULT.appendNumber(buf, value);
        return buf.toString();
    }

    Complex scratchValue = new Complex();

    /**
     * The actual numerical Value
     */
    public Complex value = new Complex();

    @Override
    public int getKeyCode(String aVariableName) {
        // "val" maps to key 1, which fetchAttribute answers; other names go to the parent.
        return aVariableName.equals("val") ? 1 : super.getKeyCode(aVariableName);
    }

    @Override
    public void fetchAttribute(int n, FormulaScript q) {
        switch (n) {
            case 1:
                // The formula gets a fresh Complex holding a copy of value, so later changes to
                // this number do not alter the result.
                q.result = q.newComplex();
                ((Complex) q.result).assign(value);
                break;
            default:
                super.fetchAttribute(n, q);
        }
    }

    @Override
    public ElementHandler accept(PortFactory3 factory) {
        return factory.createPort(this);
    }

    public Numeric getNumeric() {
        // A null value is replaced by a new Complex, and the returned object is the field itself.
        if (value == null)
            value = new Complex();
        value.assign(value);
        return value;
    }

    /**
     * Returns true if the element is a value element.
     */
    public boolean isValue() {
        return true;
    }


    /** the name as a parameter label; a negative sign marks the parameter as negated */
    public String label(int sign) {
        // For example name "t" with sign -1 gives "-t"; zero or a positive sign gives the name
        // unchanged.
        return sign < 0 ? "-" + name : name;
    }
}
