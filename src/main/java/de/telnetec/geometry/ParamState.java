/*
 * Holds a mutable parameter state: two step counts, a mode, a reversed flag, two offsets, and a
 * sign and direction tied to a parent PointElement. The ObjectSet operations are mapped onto
 * whole-state copies: contains compares every field, add writes this state into the argument and
 * remove copies the argument into this state. alignTo keeps direction on the same side as the
 * previous direction and records the flip in sign. duplicate copies the state, while copy returns
 * a fresh default one.
 */
package de.telnetec.geometry;

import app.ui.ObjectSet;
import de.telnetec.math.MutableValue;
import de.telnetec.math.Vec;

public class ParamState implements ObjectSet, MutableValue {
    public int stepsA = 3;
    public int stepsB = 3;
    public int mode = 1;
    public boolean reversed = false;
    private double offsetA = 0;
    private double offsetB = 0.2;
    private PointElement parent;

    /**
     * With the defaults this gives "(3,3,1,false,0.0,0.2,1)".
     */
    public String describe() {
        StringBuffer sb = new StringBuffer();
        sb.append('(');
        sb.append(stepsA);
        sb.append(',');
        sb.append(stepsB);
        sb.append(',');
        sb.append(mode);
        sb.append(',');
        sb.append(reversed);
        sb.append(',');
        sb.append(offsetA);
        sb.append(',');
        sb.append(offsetB);
        sb.append(',');
        sb.append(sign);
        sb.append(')');
        return sb.toString();
    }

    public ParamState(int stepsA,
                      int stepsB,
                      int mode,
                      boolean reversed,
                      double startA,
                      double startB, int sign, PGElement parent) {
        this.stepsA = stepsA;
        this.stepsB = stepsB;
        this.mode = mode;
        this.reversed = reversed;
        this.offsetA = startA;
        this.offsetB = startB;
        this.sign = sign;
        // parent must be a non-null PointElement; the cast and the coordinate read below throw
        // otherwise.
        this.parent = (PointElement)parent;
        // direction is declared further down, but all field initializers run before the
        // constructor body, so it already exists here.
        direction.copyFrom(this.parent.coordinate);
        direction.scale(this.sign);


    }

    public ParamState() {
        parent = null;
    }

    public ParamState(PointElement parent) {
        this.parent = parent;
    }

    public void assign(MutableValue other) {
        assign((ParamState)other);
    }

    public void assign(ParamState other) {
        this.stepsA = other.stepsA;
        this.stepsB = other.stepsB;
        this.mode = other.mode;
        this.reversed = other.reversed;
        this.offsetA = other.offsetA;
        this.parent = other.parent;
        this.offsetB = other.offsetB;
        this.sign = other.sign;
        // direction is copied by value, while parent is shared by reference.
        direction.copyFrom(other.direction);
    }

    private boolean sameAs(ParamState other) {
        // parent is compared by identity and the offsets with ==, so a NaN offset never matches.
        return stepsA == other.stepsA && stepsB == other.stepsB &&
                mode == other.mode && reversed == other.reversed &&
                parent == other.parent &&
                offsetA == other.offsetA && offsetB == other.offsetB &&
                sign == other.sign &&
                direction.equalsVec(other.direction);
    }

    /** the label position setter's name for assign */
    public void copyFrom(ParamState other) {
        assign(other);
    }

    public void reset() {

    }


    @Override
    public Object clone() {
        // The parent passed here is overwritten by assign anyway.
        ParamState res = new ParamState(parent);
        res.assign(this);
        return res;
    }

    public boolean contains(Object o) {
        // A non-ParamState argument throws ClassCastException.
        return sameAs((ParamState)o);
    }

    /**
     * Copies this state into o, the opposite direction to remove.
     */
    public void add(Object o) {
        ((ParamState)o).assign(this);
    }

    public void remove(Object o) {
        assign((ParamState)o);
    }

    public Vec direction = new Vec();
    public int sign = 1;

    public void alignTo(Vec actParam) {
        // Real dot product over all six parts. Example: old direction (1, 0, …) and new (-2, 0, …)
        // give -2, so direction becomes (2, 0, …) and sign -1. A dot product of 0 keeps sign 1.
        double sp = actParam.re1 * direction.re1 +
                actParam.im1 * direction.im1 +
                actParam.re2 * direction.re2 +
                actParam.im2 * direction.im2 +
                actParam.re3 * direction.re3 +
                actParam.im3 * direction.im3;
        direction.copyFrom(actParam);
        sign = 1;
        if (sp < 0) {
            direction.scale(-1);
            sign = -1;
        }
    }


    public double getOffset(boolean secondary) {
        // true selects offsetB, false offsetA.
        return secondary ? offsetB : offsetA;
    }

    public void setOffset(double o, boolean secondary) {
        if (secondary) {
            offsetB = o;
        }
        else {
            offsetA = o;
        }
    }

    public ObjectSet copy() {
        // The result has default values and a null parent; it carries none of this state.
        return new ParamState();
    }

    public MutableValue duplicate() {
        MutableValue n = new ParamState();
        n.assign(this);
        return n;
    }
}
