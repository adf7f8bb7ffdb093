package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.text.DecimalFormat;

/**
 * How a value is written as text: the number of decimals for numbers, angles and
 * distances. Points, lines and conics follow the formats chosen in PGFormat. It is
 * the context argument of the query and formatting methods (getValue, formatArgument,
 * formatValue ...).
 */
public class ValueFormat {

    /** decimalFormats[i] writes a number with at most i decimals. */
    public static final DecimalFormat[] decimalFormats = new DecimalFormat[16];

    /** FORMATS[i] writes numbers with at most i decimals. */
    public static final ValueFormat[] FORMATS = new ValueFormat[16];

    static {
        // The pattern gains one '#' per index: FORMATS[3] uses "0.###", writing 3.14159 as "3.142"
        // and 2.5 as "2.5", without trailing zeros.
        String pattern = "0.";
        // Index 0 has no decimal point at all, so 2.6 is written as "3".
        decimalFormats[0] = new DecimalFormat("0");
        FORMATS[0] = new ValueFormat(0);
        for (int i = 1; i < FORMATS.length; i++) {
            pattern += "#";
            decimalFormats[i] = new DecimalFormat(pattern);
            FORMATS[i] = new ValueFormat(i);
        }
    }

    /** two decimals, as PGFormat writes them */
    public static final ValueFormat DEFAULT = FORMATS[2];

    /** the full precision that a text field needs to give the same value back */
    public static final ValueFormat TEXT = FORMATS[15];

    private final int digits;

    public ValueFormat(int digits) {
        this.digits = digits;
    }

    public int getDigits() {
        return digits;
    }

    public String format(double value) {
        // DecimalFormat is not thread-safe and all formats with the same digits share one
        // instance, hence the lock; digits outside 0 to 15 throws ArrayIndexOutOfBoundsException.
        synchronized (decimalFormats[digits]) {
            return decimalFormats[digits].format(value);
        }
    }

    /**
     * A complex value as "re + i*im"; the imaginary part is left out when it is
     * below rounding noise, as in PGFormat.
     */
    public void format(StringBuffer buf, double re, double im) {
        // The squared magnitude is compared, so values with magnitude below 1e-8 are written as
        // "0".
        if (re * re + im * im < 1e-16) {
            buf.append("0");
            return;
        }
        buf.append(format(re));
        // im squared above 1e-7 means |im| above about 3.16e-4; with DEFAULT, 2 + 0.0001i is
        // written as "2".
        if (im * im > 1e-07) {
            buf.append(" + i*");
            buf.append(format(im));
        }
    }

    public String format(double re, double im) {
        StringBuffer buf = new StringBuffer(30);
        format(buf, re, im);
        return buf.toString();
    }

    public void appendNumber(StringBuffer buf, Complex c) {
        format(buf, c.re, c.im);
    }

    /**
     * An angle given in radians, written in degrees or radians as PGFormat.angleFormat
     * chooses.
     */
    public void appendAngle(StringBuffer buf, Complex angle) {
        // Value 1 writes radians unchanged; any other value gives degrees, so an angle of pi/2
        // becomes "90°" with DEFAULT.
        if (PGFormat.angleFormat.value == 1) {
            format(buf, angle.re, angle.im);
        } else {
            // The imaginary part is converted to degrees as well.
            format(buf, 180 * angle.re / Math.PI, 180 * angle.im / Math.PI);
            buf.append("\u00B0");
        }
    }

    /** a distance with the unit that PGFormat.distanceFormat chooses */
    public void appendDistance(StringBuffer buf, Complex d) {
        format(buf, d.re, d.im);
        // Values other than 1, 2 and 3 add no unit.
        switch (PGFormat.distanceFormat.value) {
            case 1:
                buf.append("cm");
                break;
            case 2:
                buf.append("mm");
                break;
            case 3:
                buf.append("inch");
                break;
        }
    }

    public void formatPoint(StringBuffer buf, Vec point) {
        PGFormat.formatPoint(buf, point);
    }

    /** a line: its equation, in the chosen line format (GeometryElement.formatValue) */
    public void appendTo(StringBuffer buf, Vec line) {
        PGFormat.formatLine(buf, line);
    }

    public void appendConic(StringBuffer buf, Matrix conic) {
        PGFormat.format(buf, conic);
    }

    public void appendCircle(StringBuffer buf, Matrix conic) {
        PGFormat.formatCircle(buf, conic);
    }
}
