/*
 * Holds four integer arrow parameters for one geometric element: mode, type, width and length.
 * Plain setters, setValues, copyFrom and setFromComplex only change the fields. setAttribute, the
 * scripting path, also calls element.algorithm.update(). The undo and set-style methods (restore,
 * save, add, remove, contains, resembles) all copy or compare the four values between two
 * instances and ignore the element and listeners. toString and the two write methods render the
 * values as "(mode,type,width,length)" for a setArrowType script line.
 */
package de.telnetec.ports;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ElementListeners;
import app.ui.IntRange;
import app.ui.ObjectSet;
import app.ui.ScriptException;
import app.ui.StringRange;
import app.ui.Subsystem;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

import java.io.PrintWriter;
import java.util.Vector;

public class ArrowSettings implements ObjectSet, Subsystem, Cloneable, de.telnetec.toolkit.undo.Restorer {
    private int arrowMode;
    private int arrowType;
    private int arrowWidth;
    private int arrowLength;
    /**
     * Element whose algorithm setAttribute updates. It is null for objects built by
     * ArrowSettings(ArrowSettings) or newInstance, and copyFrom never changes it.
     */
    private PGElement element;

    /**
     * Each key holds one of the numbers 100 to 103 that getAttribute and setAttribute switch on:
     * 101 is mode, 100 type, 103 width and 102 length.
     */
    public static final CommandKey arrowModeProp =
        new StringRange(2, 1, 1, 101, 0, 3, "arrowMode");
    public static final CommandKey arrowTypeProp =
        new StringRange(2, 1, 2, 100, 0, 3, "arrowType");
    public static final CommandKey arrowWidthProp =
        new IntRange(2, 1, 4, 103, 0, 100);
    public static final CommandKey arrowLengthProp =
        new IntRange(2, 1, 3, 102, 0, 20);

    /**
     * Shared by every instance and returned as is by getAttributes. The static block fixes its
     * order as type, mode, length, width.
     */
    protected static Vector properties = new Vector();
    static {
        properties.add(arrowTypeProp);
        properties.add(arrowModeProp);
        properties.add(arrowLengthProp);
        properties.add(arrowWidthProp);
    }

    /**
     * Parameters come in the order mode, type, width, length, which copy() and toString follow.
     */
    public ArrowSettings(PGElement el, int mode, int type, int width, int length) {
        this.element = el;
        arrowMode = mode;
        arrowLength = length;
        arrowType = type;
        arrowWidth = width;
    }

    /**
     * The cast keeps only the real part, truncated toward zero: re = 2.9 gives 2 and re = -1.5
     * gives -1. Imaginary parts are ignored and no update runs.
     */
    public void setFromComplex(Complex amode, Complex atype, Complex awidth, Complex alength) {
        arrowMode = (int) amode.re;
        arrowType = (int) atype.re;
        arrowWidth = (int) awidth.re;
        arrowLength = (int) alength.re;
    }

    /**
     * Leaves element null; only the four values are taken from aSettings.
     */
    public ArrowSettings(ArrowSettings aSettings) {
        this.copyFrom(aSettings);
    }

    public ArrowSettings(PGElement element, ArrowSettings aSettings) {
        this.element = element;
        this.copyFrom(aSettings);
    }

    /**
     * Sets values of this arrow settings
     * Does *not* call any update routines!
     */
    public void setValues(int mode, int type, int width, int length) {
        this.arrowMode = mode;
        this.arrowLength = length;
        this.arrowType = type;
        this.arrowWidth = width;
    }

    /**
     * Copies just the four values. The element and listeners of this object stay as they were.
     */
    public void copyFrom(ArrowSettings q) {
        this.arrowMode = q.arrowMode;
        this.arrowLength = q.arrowLength;
        this.arrowType = q.arrowType;
        this.arrowWidth = q.arrowWidth;
    }

    /**
     * As a Restorer (the undo snapshots of DefaultSettings): restore writes these values into x,
     * save reads x into this object.
     */
    public boolean resembles(Object x) {
        // Throws ClassCastException if x is not an ArrowSettings.
        return sameAs((ArrowSettings) x);
    }

    public void restore(Object x) {
        ((ArrowSettings) x).copyFrom(this);
    }

    public void save(Object x) {
        copyFrom((ArrowSettings) x);
    }

    /**
     * Returns an all-zero instance with no element, which save can then fill from a live object.
     */
    public de.telnetec.toolkit.undo.Restorer newInstance() {
        return new ArrowSettings((PGElement) null, 0, 0, 0, 0);
    }

    /**
     * Compares only the four values; element and listeners are not part of the comparison.
     */
    public boolean sameAs(ArrowSettings other) {
        if (this.arrowMode != other.arrowMode) {
            return false;
        }
        if (this.arrowLength != other.arrowLength) {
            return false;
        }
        if (this.arrowType != other.arrowType) {
            return false;
        }
        if (this.arrowWidth != other.arrowWidth) {
            return false;
        }
        return true;
    }

    /**
     * The set-style methods treat the object as one value: contains compares, add writes this
     * object's values into q, and remove reads elem's values into this object.
     */
    public boolean contains(Object q) {
        return this.sameAs((ArrowSettings) q);
    }

    public void add(Object q) {
        ((ArrowSettings) q).copyFrom(this);
    }

    public void remove(Object elem) {
        this.copyFrom((ArrowSettings) elem);
    }

    /**
     * For mode 1, type 2, width 4 and length 3 this gives "(1,2,4,3)".
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append('(');
        buf.append(arrowMode);
        buf.append(',');
        buf.append(arrowType);
        buf.append(',');
        buf.append(arrowWidth);
        buf.append(',');
        buf.append(arrowLength);
        buf.append(')');
        return buf.toString();
    }

    public ObjectSet copy() {
        return new ArrowSettings(element, this.arrowMode, this.arrowType, this.arrowWidth, this.arrowLength);
    }

    /**
     * Prints varName, then ".setArrowType", then toString(), then ";". For example,
     * "a.setArrowType(1,2,4,3);".
     */
    public void writeArrowTypeCall(PrintWriter w, String varName) {
        StringBuffer buf = new StringBuffer();
        buf.append(varName);
        buf.append(".setArrowType");
        buf.append(this.toString());
        buf.append(";");
        w.println(buf);
    }

    private static final Subsystem[] noChildren = new Subsystem[0];

    /**
     * Writes the same text as writeArrowTypeCall, built with chained appends.
     */
    public void writeArrowTypeLine(PrintWriter w, String varName) {
        StringBuffer buf = new StringBuffer();
        buf.append(varName).append(".setArrowType").append(toString()).append(";");
        w.println(buf);
    }

    /**
     * Unlike setAttribute, these setters do not call the algorithm update.
     */
    public void setArrowMode(int m) {
        arrowMode = m;
    }
    public void setArrowType(int t) {
        arrowType = t;
    }
    public void setArrowWidth(int w) {
        arrowWidth = w;
    }
    public void setArrowLength(int l) {
        arrowLength = l;
    }

    public int getArrowMode() {
        return arrowMode;
    }
    public int getArrowType() {
        return arrowType;
    }
    public int getArrowWidth() {
        return arrowWidth;
    }
    public int getArrowLength() {
        return arrowLength;
    }

    private ElementListeners listeners = new ElementListeners();

    public void removeListener(ChangeListener2 listener) {
        listeners.remove(listener);
    }

    public void addListener(ChangeListener2 listener) {
        listeners.add(listener);
    }

    /**
     * Returns the shared static vector itself, so any change to it reaches every instance.
     */
    public Vector getAttributes() {
        return properties;
    }

    public Object getAttribute(CommandKey key, ValueFormat r)
        throws CommandException {
        // Values come back boxed as Integer. An id outside 100 to 103 throws CommandException with
        // a null argument.
        switch (key.getId()) {
            case 100: return new Integer(arrowType);
            case 101: return new Integer(arrowMode);
            case 102: return new Integer(arrowLength);
            case 103: return new Integer(arrowWidth);
        }
        throw new CommandException(this, key, null);
    }

    public void setAttribute(LabeledElement src, LabeledElement dst) {
        throw new UnsupportedOperationException();
    }

    public void setStringAttribute(String name, String val) {
        throw new UnsupportedOperationException();
    }

    public void setAttribute(CommandKey key, CommandArgument val)
        throws CommandException, ScriptException {

        // Each id writes one field through asInt. An unknown id throws before the update runs, so
        // no field changes.
        switch (key.getId()) {
            case 100:
                arrowType = val.asInt();
                break;
            case 101:
                arrowMode = val.asInt();
                break;
            case 102:
                arrowLength = val.asInt();
                break;
            case 103:
                arrowWidth = val.asInt();
                break;
            default:
                throw new CommandException(this, key, val);
        }
        // Needs element and its algorithm to be set, and runs after every successful assignment.
        element.algorithm.update();   // call update
    }

    public Subsystem[] getSubsystems() {
        return noChildren;
    }
}
