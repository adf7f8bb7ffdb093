/*
 * Number element shown as an angle: it keeps its parent's value and state handling, but formats
 * through the printer's appendAngle, takes the Greek alpha as its type name and hands the port
 * factory this subtype.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

public class PGAlphaNumber extends PGNumber {

    /**
     * Constructor for PGAlphaNumber.
     */
    public PGAlphaNumber(Dispatcher aPrinter) {
        super(aPrinter);
    }

    @Override
    public String formatValue(ValueFormat printer) {
        StringBuffer buf = new StringBuffer(30);
        printer.appendAngle(buf, value);
        return buf.toString();
    }

    @Override
    public String getTypeName() {
        return "\u03B1";
    }

    @Override
    public ElementHandler accept(PortFactory3 factory2) {
        return factory2.createPort(this);
    }

    Complex alpha = new Complex();

}
