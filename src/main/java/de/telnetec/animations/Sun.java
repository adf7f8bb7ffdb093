/*
 * Acts as an attracting center placed at a geometry point. applyForces adds to every mass of the
 * active simulation a pull toward the center of size mass times that mass over distance squared.
 * getPotential sums the matching terms of minus mass times m over distance. As a ParameterRange it
 * reports the center's x and y through getMin and getMax and its mass through getCurrent, while
 * setMin and setMax do nothing, so a Spring attached to it reads the center but cannot move it.
 */
package de.telnetec.animations;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DoubleRange;
import app.ui.ScriptException;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;

import java.io.PrintWriter;
import java.util.Vector;

public class Sun extends BehaviorAdaptor implements ParameterRange {
    
    @Override
    public Object getAttribute(CommandKey key, ValueFormat r) throws CommandException {
        // Id 18 is the one built into MASS_PROPERTY; any other key goes to the superclass.
        switch(key.getId()) {
            case 18:
                return new Double(mass);
        }
        return super.getAttribute(key, r);
    }
    
    @Override
    @SuppressWarnings("fallthrough")
    public void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
        switch(key.getId()) {
            case 18:
                mass = value.asDouble();
                break;
            default:
                super.setAttribute(key, value);
        }
    }

    /** the masses attracted by this sun */
    public Vector masses;

    public de.telnetec.geometry.PointPosition center;
    private double mass = 10.0;

    public static final CommandKey MASS_PROPERTY =
        new DoubleRange(3, 7, 1, 18, 0.0, 30.0, true);

    private static final Vector PROPERTIES = new Vector(1);
    
    static { PROPERTIES.add(MASS_PROPERTY); }
    
    @Override
    public Vector getAttributes() {
        return PROPERTIES;
    }
    
    public double getMin() {
        return center.coords.re1 / center.coords.re3;
    }

    public double getMax() {
        return center.coords.re2 / center.coords.re3;
    }

    public double getCurrent() {
        return mass;
    }

    /**
     * A count of 0 makes the repulsion of a mode 3 Spring that ends here zero.
     */
    public int getCount() {
        return 0;
    }

    /**
     * Forces handed in by a Spring are discarded, so the center stays where its point is.
     */
    public void setMin(double x) {
    }

    public void setMax(double x) {
    }

    @Override
    public void accumulateForce(double delta, int index, double r, Coordinate c,
            Coordinate force) {
        double xc = center.coords.re1 / center.coords.re3;
        double yc = center.coords.re2 / center.coords.re3;
        double x = c.x;
        double y = c.y;
        double dist = Math.sqrt((xc - x) * (xc - x) + (yc - y) * (yc - y));

        // The pull is scaled by delta here and again when added to force, so the added term grows
        // with delta squared.
        double fx = (xc - x) * mass * delta / (dist * dist * dist);
        double fy = (yc - y) * mass * delta / (dist * dist * dist);

        force.x += fx * delta;
        force.y += fy * delta;

    }

    @Override
    public void applyForces() {
        // The mass list is re-read from the active simulation on every call.
        masses = ActiveSimulation.current.masses;
        double xc = center.coords.re1 / center.coords.re3;
        double yc = center.coords.re2 / center.coords.re3;
        for (int i = 0; i < masses.size(); i++) {
            Mass m = (Mass) masses.elementAt(i);
            double x = m.x;
            double y = m.y;
            double dist = Math.sqrt((xc - x) * (xc - x) + (yc - y) * (yc - y));

            // Mass 10 and a mass of 1 at distance 2 along x give fx = 2 * 10 * 1 / 8 = 2.5, which
            // is 10 over 2 squared, pointing toward the center.
            double fx = (xc - x) * mass * m.mass / (dist * dist * dist);
            double fy = (yc - y) * mass * m.mass / (dist * dist * dist);

            m.fx += fx;
            m.fy += fy;
        }
    }

    /**
     * The pull of each stage of the solver acts on the masses.
     */
    @Override
    public void endStage(int stage) {
        applyForces();
    }

    @Override
    public double getPotential() {
        masses = ActiveSimulation.current.masses;
        double xc = center.coords.re1 / center.coords.re3;
        double yc = center.coords.re2 / center.coords.re3;
        Vector masses = ActiveSimulation.current.masses;
        double potVal = 0.0;
        for (int i = 0; i < masses.size(); i++) {
            Mass m = (Mass) masses.elementAt(i);
            double x = m.x;
            double y = m.y;
            double dist = Math.sqrt((xc - x) * (xc - x) + (yc - y) * (yc - y));

            // Matching the force example, mass 10, m 1 and distance 2 add -5.
            potVal +=  -m.mass * mass / dist;
        }
        return potVal;
    }

    public void setParams(LabeledElement le, Complex c) {
        // Only the real part of c is used; the element must be a PointPosition, and its behavior
        // becomes this sun.
        center = (de.telnetec.geometry.PointPosition) le.element;
        mass = c.re;
        le.element.setBehavior(this);
    }

    @Override
    public void writeScript(PrintWriter pw, GlobalSimulation gs) {
        pw.println("behavior {Sun();");
        pw.println("          setParams(" + center + "," + mass + ");");
        writeBaseScript(pw, this, gs);
        pw.println("         }");
    }

    @Override
    public int lookupProperty(String name) {
        if (name.equals("pe"))
            return 104;
        if (name.equals("potential"))
            return 104;
        if (name.equals("mass"))
            return 118;
        return super.lookupProperty(name);
    }

    @Override
    public void getFormulaValue(int i, FormulaScript fs) {
        Complex c = null;
        // Both handled ids, 104 and 118, fall in the range that gets a fresh Complex; other ids
        // reach the superclass with fs.result untouched.
        if (i > 100 && i <= 130) {
            fs.result = fs.newComplex();
            c = (Complex) fs.result;
        }
        switch (i) {
        case 118:
            c.set(mass, 0.0);
            break;
        case 104:
            c.set(getPotential(), 0.0);
            break;
        default:
            super.getFormulaValue(i, fs);
        }
    }

    @Override
    public void setFormulaValue(int i, Numeric v, Construction cons) {
        switch (i) {
        case 118:
            // Only values whose type code is 2 are read, as Complex; null and other types leave
            // mass unchanged.
            if (v != null && v.getType() == 2) {
                mass = ((Complex) v).re;
            }
            break;

        default:
            super.setFormulaValue(i, v, cons);
        }
    }
}
