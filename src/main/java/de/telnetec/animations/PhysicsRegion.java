/*
 * Applies a velocity-dependent force to masses inside a polygonal region. Each solver stage calls
 * endStage, which runs applyForces. applyForces first copies the polygon's vertices from
 * homogeneous to Cartesian coordinates into particles. It then tests each mass with containsPoint,
 * an even-odd ray-crossing test on those copies. Masses inside get a force turned sideways to
 * their velocity, scaled by strength and charge, plus a drag of friction times velocity; setParams
 * ties the behavior to a polygon and to the simulation's mass list, and writeScript emits the
 * matching script call.
 */
package de.telnetec.animations;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DoubleRange;
import app.ui.ScriptException;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;

import java.io.PrintWriter;
import java.util.Vector;

public class PhysicsRegion extends BehaviorAdaptor 
{
    @Override
    public Vector getAttributes() {
        return PROPERTIES;
    }

    @Override
    @SuppressWarnings({"fallthrough","unchecked"})
    public Object getAttribute(CommandKey key, ValueFormat r) throws CommandException {
        // Ids 114 and 115 are the ids built into STRENGTH_PROPERTY and FRICTION_PROPERTY; any
        // other key is passed on to the superclass.
        switch(key.getId()) {
        case 114: 
            return new Double(strength);
        case 115:
            return new Double(friction);
        }
        return super.getAttribute(key, r);
    }
    
    @Override
    @SuppressWarnings("fallthrough")
    public void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
        switch(key.getId()) {
        case 114:
            strength = value.asDouble();
            break;
        case 115:
            friction = value.asDouble();
            break;
        default:
            super.setAttribute(key, value);
        }
    }

    /**
     * Allocates one Coordinate per polygon member, so particles[i] always pairs with
     * polygon.members member i; applyForces refills them in place each step, and this must run
     * again if the polygon's member count changes.
     */
    public void setRegion(PGPolygon region) {
        polygon = region;
        particles = new Coordinate[region.members.size()];
        for (int i = 0; i < particles.length; i++)
            particles[i] = new Coordinate();
    }

    public double getStrength() {
        return strength;
    }

    public void setStrength(double s)
    {
        strength = s;
    }

    public double getFriction() {
        return friction;
    }

    public void setFrcition(double f) {
        friction = f;
    }

    public PGPolygon polygon;

    /**
     * Shared list of Mass objects, set by setParams from the active simulation; applyForces reads
     * it but never refreshes it.
     */
    public Vector masses;

    // vertex positions of the region
    private Coordinate[] particles = null;

    @Override
    public void applyForces() {
        // Vertices are re-read on every call so a moving polygon is tracked; dividing re1 and re2
        // by re3 turns homogeneous coordinates into plain x and y.
        for (int i = 0; i < particles.length; i++) {
            Coordinate cp = particles[i];
            PointPosition pp = (PointPosition) polygon.members.get(i);
            cp.setX(pp.coords.re1 / pp.coords.re3);
            cp.setY(pp.coords.re2 / pp.coords.re3);
        }
        // Forces are added to fx and fy rather than assigned, so they sum with what other
        // behaviors contribute in the same stage.
        for (int i = 0; i < masses.size(); i++) {
            Mass m = (Mass)masses.elementAt(i);
            if (containsPoint(m.x, m.y)) {
                // force perpendicular to the velocity, scaled by charge, plus friction
                m.fx += strength * m.vy * m.charge - friction * m.vx;
                // Example: strength 1, charge 1, friction 0 and velocity (1, 0) add (0, -1); with
                // charge -1 the same mass gets (0, 1), and friction acts whatever the charge.
                m.fy += -strength * m.vx * m.charge - friction * m.vy;
            }
        }
    }

    /**
     * The forces of each stage of the solver act on the masses.
     */
    @Override
    public void endStage(int stage) {
        applyForces();
    }

    @Override
    public double getPotential() {
        // Reports zero, so this region adds nothing to the potential energy.
        return 0.0;
    }

    public void setParams(LabeledElement le, Complex strength, Complex friction) {
        // Only the real parts of the complex arguments are used; the element must be a PGPolygon,
        // and masses holds a reference to the current simulation's list.
        this.strength = strength.re;
        this.friction = friction.re;
        le.element.setBehavior(this);
        setRegion((PGPolygon) le.element);
        this.masses = ActiveSimulation.current.masses;
    }

    @Override
    public void writeScript(PrintWriter pw, GlobalSimulation gs) {
        // Emits the script form that is read back through setParams, with the arguments in the
        // same order.
        pw.println("behavior {PhysicsRegion();");
        pw.println("          setParams(" + polygon + "," + strength + ","
                + friction + ");");
        writeBaseScript(pw, this, gs);
        pw.println("         }");
    }

    public double strength = 1.0, friction = 0.0;

    public static final CommandKey STRENGTH_PROPERTY =
        new DoubleRange(3, 6, 1, 114, -3.0, 3.0, true);
    public static final CommandKey FRICTION_PROPERTY =
        new DoubleRange(3, 6, 1, 115, 0.0, 3.0, true);
    private static final Vector PROPERTIES = new Vector(2);
    
    static {
        PROPERTIES.add(STRENGTH_PROPERTY);
        PROPERTIES.add(FRICTION_PROPERTY);
    }

    /**
     * Counts crossings of a ray from (x, y) toward larger x with each polygon edge; an odd count
     * means inside. Coordinates are scaled by 1000 and truncated to int, so 0.0012 becomes 1 and
     * points closer than 0.001 can fall on the same grid value.
     */
    public boolean containsPoint(double x, double y) {
        x *= 1000.0;
        y *= 1000.0;
        int x1 = (int) x;
        int y1 = (int) y;

        // horizontal ray from x,y to the right
        int counter = 0;
        int l = particles.length;

        // Starting from the last vertex makes the first edge examined the closing one, from the
        // last vertex back to vertex 0.
        int xi = (int) (1000.0 * particles[l - 1].getX());
        int yi = (int) (1000.0 * particles[l - 1].getY());

        for (int i = 0; i < l; i++) {
            int ipx = (int) (1000.0 * particles[i].getX());
            int ipy = (int) (1000.0 * particles[i].getY());

            // Vektoren nicht horizontal
            edge:
            if (ipy != yi) {
                // vmin_x is the smaller x of the edge's two ends; a point left of it, and inside
                // the edge's y span, crosses the edge for certain.
                int vmin_x = 0;
                if (ipx < xi) {
                    // punkt nicht unterhalb des achsenparallelen rechtecks //
                    if (x1 >= xi)
                        break edge;
                    vmin_x = ipx;
                } else {
                    // punkt nicht unterhalb des achsenparallelen rechtecks //
                    if (x1 >= ipx)
                        break edge;
                    vmin_x = xi;
                }

                // vektor in y-richtung
                if (ipy < yi) {
                    // punkt nicht in y-Projektion //
                    if (y1 < ipy || y1 >= yi)
                        break edge;
                    // schnittpunkt x1 ... links der x-Projektion
                    if (x1 < vmin_x) {
                        counter++;
                        break edge;
                    }

                    // vektorzerlegung
                    double ax = x1 - ipx;
                    double ay = y1 - ipy;

                    // The y span is half-open, lower end in and upper end out, so a vertex shared
                    // by two edges is counted once. fac is how far up the edge y1 lies and xs is
                    // the edge's x offset at that height; edge (0, 0) to (10, 10) and point (3, 5)
                    // give fac 0.5 and xs 5, and ax 3 < 5 counts the crossing.
                    double fac = (double) ay / (yi - ipy);

                    double xs = fac * (xi - ipx);

                    if (ax < xs)
                        counter++;
                } else {
                    // punkt nicht in y-Projektion //
                    if (y1 < yi || y1 >= ipy)
                        break edge;

                    // schnittpunkt x1 ... links der x-Projektion
                    if (x1 < vmin_x) {
                        counter++;
                        break edge;
                    }

                    // vektorzerlegung
                    double ax = x1 - xi;
                    double ay = y1 - yi;

                    // Same split as the other branch, here measured from (xi, yi), the lower end,
                    // so fac stays between 0 and 1.
                    double fac = (double) ay / (ipy - yi);

                    double xs = fac * (ipx - xi);

                    if (ax < xs)
                        counter++;
                }
            }
            // The current vertex becomes the start of the next edge.
            xi = ipx;
            yi = ipy;
        }
        return (counter & 1) != 0;
    }

    @Override
    public int lookupProperty(String name) {
        // Formula ids 105 and 121 are a separate numbering from the attribute ids 114 and 115.
        if (name.equals("strength"))
            return 105;
        if (name.equals("friction"))
            return 121;
        return super.lookupProperty(name);
    }

    @Override
    public void getFormulaValue(int i, FormulaScript fs) {
        Complex c = null;
        // A fresh Complex is made only for ids 101 to 130, which covers both ids handled here;
        // other ids reach the superclass with fs.result untouched.
        if (i > 100 && i <= 130) {
            fs.result = fs.newComplex();
            c = (Complex) fs.result;
        }
        switch (i) {
        case 105:
            c.set(strength, 0.0);
            break;
        case 121:
            c.set(friction, 0.0);
            break;
        default:
            super.getFormulaValue(i, fs);
        }
    }

    @Override
    public void setFormulaValue(int i, Numeric v, Construction cons) {
        switch (i) {
        case 105:
            // Only values whose type code is 2 are read, as Complex; null and other types leave
            // the field unchanged.
            if (v != null && v.getType() == 2) {
                strength = ((Complex) v).re;
            }
            break;
        case 121:
            if (v != null && v.getType() == 2) {
                friction = ((Complex) v).re;
            }
            break;
        default:
            super.setFormulaValue(i, v, cons);
        }
    }
    
}
