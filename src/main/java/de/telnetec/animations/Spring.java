/*
 * Models a link between two points that acts either as a spring or as an inverse-square attraction
 * or repulsion, chosen by forceMode. init caches the ParameterRange behaviors of the two end
 * points and may read the rest length from their distance. Each solver stage then calls endStage
 * and applyForces, which takes the end positions from those nodes' getMin and getMax, or from the
 * points' homogeneous coordinates. It computes the force on the start end, hands it to the start
 * node through setMin and setMax, and hands its negation to the end node. An attached Motor can
 * change the rest length, Environment.factor scales the spring force, and writeScript emits
 * setParams, setEnvironment, setMotor and noReadOnInit in that order.
 */
package de.telnetec.animations;

import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DoubleRange;
import app.ui.BooleanType;
import app.ui.ScriptException;
import app.ui.StringRange;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec2;

import java.io.PrintWriter;
import java.util.Vector;

public class Spring extends BehaviorAdaptor {

    public GeometryElement line;

    public Spring()
    {
    }

    public de.telnetec.geometry.PointPosition startPoint, endPoint;

    public double stiffness = 1.0, amplitude = 0.0;

    public double phase = 0.0;

    public double speed = 1.0;

    // length at rest
    public double restLength = 0.0;

    // attached motor
    public Motor motor;

    // attached environment, scales the spring force
    public Environment environment = new Environment();

    // the mode of the "spring": 0 and 1 spring force, 2 attraction, 3 repulsion
    public int forceMode = 0;

    /**
     * Cached behaviors of the end points, set by init, applyForces and getPotential;
     * getCurrentLength reads whatever was cached last.
     */
    private ParameterRange startNode, endNode;

    // take restLength from the current distance on init
    public boolean readOnInit = true;

    // amplitude and phase of the motor
    private Coordinate motion = new Coordinate();

    /**
     * Force on the start end from the last applyForces call, kept for the f formula property.
     */
    private double forceX, forceY;

    @Override
    public void init() {
        // prepared is set even when an end point is missing, in which case nothing else happens.
        prepared = true;
        if (startPoint == null || endPoint == null)
            return;
        double x0 = startPoint.coords.re1 / startPoint.coords.re3;
        double y0 = startPoint.coords.re2 / startPoint.coords.re3;
        double x1 = endPoint.coords.re1 / endPoint.coords.re3;
        double y1 = endPoint.coords.re2 / endPoint.coords.re3;

        // A node keeps its previous value when the point's behavior is not a ParameterRange.
        if (startPoint.getBehavior() instanceof ParameterRange) {
            startNode = (ParameterRange) startPoint.getBehavior();
        }
        if (endPoint.getBehavior() instanceof ParameterRange) {
            endNode = (ParameterRange) endPoint.getBehavior();
        }
        if ((forceMode == 1) && readOnInit) {
            // The rest length is overwritten only in mode 1 with readOnInit; ends at (0, 0) and
            // (3, 4) give 5.
            restLength = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
        }
    }

    public boolean prepared = false;

    /**
     * The fourth argument of each key is the id that getAttribute and setAttribute switch on, e.g.
     * 31 for stiffness.
     */
    public static final CommandKey STIFFNESS_PROPERTY = 
        new DoubleRange(3, 2, 1, 31, 0.0, 5.0, true);
    public static final CommandKey FORCE_MODE_PROPERTY = 
        new StringRange(3, 2, 2, 43, 0, 3, "forceMode", true);
    public static final CommandKey READ_ON_INIT_PROPERTY = 
        new BooleanType(3, 2, 3, 98, true);
    public static final CommandKey REST_LENGTH_PROPERTY = 
        new DoubleRange(3, 2, 4, 34, 0.0, 20.0, true);
    public static final CommandKey AMPLITUDE_PROPERTY = 
        new DoubleRange(3, 3, 5, 32, 0.0, 1.0, true);
    public static final CommandKey PHASE_PROPERTY = 
        new DoubleRange(3, 3, 6, 33, 0.0, 1.0, true);
    public static final CommandKey SPEED_PROPERTY =
        new DoubleRange(3, 3, 7, 227, 0.0, 3.0, true);

    static private final Vector PROPERTIES = new Vector(6);
    
    static {
        // getAttributes returns the keys in this order, not in the order they are declared above.
        PROPERTIES.add(STIFFNESS_PROPERTY);
        PROPERTIES.add(AMPLITUDE_PROPERTY);
        PROPERTIES.add(PHASE_PROPERTY);
        PROPERTIES.add(SPEED_PROPERTY);
        PROPERTIES.add(REST_LENGTH_PROPERTY);
        PROPERTIES.add(READ_ON_INIT_PROPERTY);
        PROPERTIES.add(FORCE_MODE_PROPERTY);
    }
    
    @Override
    public Vector getAttributes() {
        return PROPERTIES;
    }
    
    @Override
    @SuppressWarnings({"fallthrough","unchecked"})
    public Object getAttribute(CommandKey key, ValueFormat r) throws CommandException {
        switch(key.getId()) {
        case 31:
            return new Double(stiffness);
        case 227:
            return new Double(speed);
        case 32:
            // Amplitude and phase are read back from motion; setAttribute, setMotor and
            // setFormulaValue keep motion equal to the amplitude and phase fields.
            return new Double(motion.getX());
        case 33:
            return new Double(motion.getY());
        case 34:
            return new Double(restLength);
        case 43:
            return new Integer(forceMode);
        case 98:
            return readOnInit? Boolean.TRUE : Boolean.FALSE;
        }
        return super.getAttribute(key, r);
    }
    
    @Override
    @SuppressWarnings("fallthrough")
    public void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
        switch(key.getId()) {
        case 31:
            stiffness = value.asDouble();
            break;
        case 227:
            speed = value.asDouble();
            break;
        case 32:
            amplitude = value.asDouble();
            motion.setX(amplitude);
            break;
        case 33:
            phase = value.asDouble();
            motion.setY(phase);
            break;
        case 34:
            restLength = value.asDouble();
            // init cannot overwrite the new value here because readOnInit is false; it only
            // refreshes the cached end nodes and sets prepared.
            if (!readOnInit && forceMode == 1) {
                init();
            }
            break;
        case 43:
            forceMode = value.asInt();
            break;
        case 98:
            readOnInit = value.asBoolean();
            break;
        default:
            super.setAttribute(key, value);
        }
    }
    
    @Override
    public void finish() {
        prepared = false;
    }

    public void setParams(LabeledElement line, LabeledElement start, LabeledElement end,
            Complex stiff, Complex resl, Complex forcemode) {
        // line must be a Segment2, and start and end must be PointPosition elements.
        this.line = (Segment2) line.element;
        this.startPoint = (de.telnetec.geometry.PointPosition) start.element;
        this.endPoint = (de.telnetec.geometry.PointPosition) end.element;
        this.stiffness = stiff.re;
        this.restLength = resl.re;
        // The script's mode code is not forceMode itself: 0 stays 0, 1 is a spring that reads its
        // rest length on init, 2 is a spring with the given rest length, and 3 and 4 become modes
        // 2 and 3. writeScript maps back by adding one to modes 2 and 3, and it writes a mode 1
        // spring without readOnInit as 1 followed by noReadOnInit.
        forceMode = (int) forcemode.re;
        switch (forceMode) {
        case 1:
            readOnInit = true;
            break;
        case 2:
            forceMode = 1;
            readOnInit = false;
            break;
        case 3:
        case 4:
            forceMode--;
            break;
        }
        
        if (line.element != null)
            line.element.setBehavior(this);
    }

    public void noReadOnInit() {
        readOnInit = false;
    }

    public void setEnvironment(Complex c) {
        // -1 keeps the current environment; any other value is an index into the active
        // simulation's elements, as written by writeScript.
        int i = (int) c.re;
        if (i != -1)
            this.environment = (Environment) ActiveSimulation.current.elements.elementAt(i);
    }

    public void setMotor(Complex mot, Complex amp, Complex phase) {
        // Same index rule as setEnvironment; amp and phase are stored both in motion and in the
        // amplitude and phase fields.
        int i = (int) mot.re;
        if (i != -1)
            this.motor = (Motor) ActiveSimulation.current.elements.elementAt(i);
        motion.set(amp.re, phase.re);
        amplitude = amp.re;
        this.phase = phase.re;
    }

    @Override
    public void writeScript(PrintWriter pw, GlobalSimulation gs) {
        pw.println("behavior {Spring();");
        pw.println("          setParams(" + line + "," + startPoint + ","
                + endPoint + "," + stiffness + "," + restLength + ","
                + (forceMode >= 2 ? forceMode + 1 : forceMode) + ");");
        // Only an environment found in gs.elements is written, as its index.
        if (gs.elements.contains(environment))
            pw.println("           setEnvironment("
                    + gs.elements.indexOf(environment) + ");");
        if (motor != null) {
            pw.println("           setMotor(" + gs.elements.indexOf(motor) + ","
                    + motion.getX() + "," + motion.getY() + ");");
        }
        if (!readOnInit)
            pw.println("           noReadOnInit();");
        writeBaseScript(pw, this, gs);
        pw.println("         }");
    }

    @Override
    public void applyForces() {
        // Each end's behavior must be null or a ParameterRange for these casts to succeed; a null
        // node makes that end read its point's coordinates and receive no force.
        startNode = (ParameterRange) startPoint.getBehavior();
        endNode = (ParameterRange) endPoint.getBehavior();

        int forceMode = this.forceMode;
        double currentRestLength = 0.0;

        // Mode 0 keeps a rest length of zero, so its spring pulls the ends together with a force
        // proportional to their distance.
        if (forceMode == 1) {
            if (motor != null)
                currentRestLength = restLength
                        * (1.0 - motor.getValue(motion.getY(), speed) * motion.getX());
            else
                currentRestLength = restLength;
        }

        double x0, y0, x1, y1;

        // An end with a ParameterRange gives its position through getMin and getMax rather than
        // through its point.
        if (startNode != null) {
            x0 = startNode.getMin();
            y0 = startNode.getMax();
        } else {
            x0 = startPoint.coords.re1 / startPoint.coords.re3;
            y0 = startPoint.coords.re2 / startPoint.coords.re3;
        }

        if (endNode != null) {
            x1 = endNode.getMin();
            y1 = endNode.getMax();
        } else {
            x1 = endPoint.coords.re1 / endPoint.coords.re3;
            y1 = endPoint.coords.re2 / endPoint.coords.re3;
        }
        double length = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1)
                * (y0 - y1));

        // attraction or repulsion, needs parameter nodes at both ends
        if (length == 0.0 || (forceMode != 1 && forceMode != 0)) {
            // Zero length also lands in this branch in modes 0 and 1, where both forces become 0
            // instead of dividing by zero.
            if ((startNode != null) && (endNode != null)) {
                if (length != 0.0) {
                    // Dividing the separation by length cubed gives a magnitude of stiffness times
                    // the product over length squared. Mode 2 uses getCurrent and pulls the start
                    // end toward the other end, and mode 3 uses getCount and pushes it away.
                    // Neither is scaled by environment.factor, and a Sun end reports count 0, so
                    // mode 3 against it gives zero force.
                    double l3 = length * length * length;
                    if (forceMode == 2) {
                        forceX = -(x0 - x1) * stiffness * startNode.getCurrent()
                                * endNode.getCurrent() / l3;
                        forceY = -(y0 - y1) * stiffness * startNode.getCurrent()
                                * endNode.getCurrent() / l3;
                    } else if (forceMode == 3) {
                        forceX = (x0 - x1) * stiffness * startNode.getCount()
                                * endNode.getCount() / l3;
                        forceY = (y0 - y1) * stiffness * startNode.getCount()
                                * endNode.getCount() / l3;
                    }

                } else {
                    forceX = 0;
                    forceY = 0;
                }
            } else {
                forceX = 0;
                forceY = 0;
            }
        }
        // spring force
        else {
            // Hooke force along the link: start (3, 0), end (0, 0), stiffness 1, rest length 1 and
            // factor 1 give length 3 and forceX = -3 * 2 / 3 = -2, pulling the start toward the
            // end.
            forceX = -(x0 - x1) * stiffness * (length - currentRestLength)
                    / length * environment.factor;
            forceY = -(y0 - y1) * stiffness * (length - currentRestLength)
                    / length * environment.factor;
        }

        // A Sun node ignores setMin and setMax, so a Sun end is never moved by the spring.
        if (startNode != null) {
            startNode.setMin(forceX);
            startNode.setMax(forceY);
        }
        if (endNode != null) {
            endNode.setMin(-forceX);
            endNode.setMax(-forceY);
        }

    }

    /**
     * The force of each stage of the solver acts on the end masses.
     */
    @Override
    public void endStage(int stage) {
        applyForces();
    }

    @Override
    public double getPotential() {
        double potVal = 0.0;
        // The nodes are refreshed here because getCurrentLength reads the cached fields.
        startNode = (ParameterRange) startPoint.getBehavior();
        endNode = (ParameterRange) endPoint.getBehavior();

        int forceMode = this.forceMode;
        double currentRestLength = getRestLength(forceMode);

        double currentLength = getCurrentLength();

        // Each case is the potential whose negative gradient is the force in applyForces. Modes 0
        // and 1 give half stiffness times stretch squared times factor, e.g. stiffness 1, stretch
        // 2 and factor 1 give 2. Mode 2 gives minus stiffness times the currents over length, and
        // mode 3 gives the positive counterpart with counts.
        if (forceMode == 1 || forceMode == 0) {
            potVal = 0.5 * stiffness * (currentLength - currentRestLength)
                    * (currentLength - currentRestLength)
                    * environment.factor;
        }
        else if ((startNode != null) && endNode !=  null) {
            if (forceMode == 2) {
                potVal = -stiffness * startNode.getCurrent()
                          * endNode.getCurrent() / currentLength;
            } else if (forceMode == 3) {
                potVal = stiffness * startNode.getCount()
                         * endNode.getCount() / currentLength;
            }
        }
        return potVal;
    }

    private double getRestLength(int forceMode) {
        // Same rest-length rule as applyForces: zero outside mode 1, and changed by the motor when
        // one is attached.
        double currentRestLength = 0.0;

        if (forceMode == 1) {
            if (motor != null)
                currentRestLength = restLength
                    * (1.0 - motor.getValue(motion.getY(), speed) * motion.getX());
            else
                currentRestLength = restLength;
        }
        return currentRestLength;
    }
    
    private double getCurrentLength() {
        double x0, y0, x1, y1;

        // Uses the end nodes cached by the last init, applyForces or getPotential call, so a
        // formula read between steps sees those nodes.
        if (startNode != null) {
            x0 = startNode.getMin();
            y0 = startNode.getMax();
        } else {
            x0 = startPoint.coords.re1 / startPoint.coords.re3;
            y0 = startPoint.coords.re2 / startPoint.coords.re3;
        }

        if (endNode != null) {
            x1 = endNode.getMin();
            y1 = endNode.getMax();
        } else {
            x1 = endPoint.coords.re1 / endPoint.coords.re3;
            y1 = endPoint.coords.re2 / endPoint.coords.re3;
        }

        return  Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
    }

    // expression
    @Override
    public int lookupProperty(String name) {
        // Names map to formula ids; pe and potential share 104, and strength reads stiffness.
        if (name.equals("l"))
            return 101;
        if (name.equals("f"))
            return 116;
        if (name.equals("lrest"))
            return 102;
        if (name.equals("ldiff"))
            return 103;
        if (name.equals("pe"))
            return 104;
        if (name.equals("potential"))
            return 104;
        if (name.equals("strength"))
            return 105;
        if (name.equals("amplitude"))
            return 106;
        if (name.equals("phase"))
            return 107;
        if (name.equals("speed"))
            return 125;
        return super.lookupProperty(name);
    }

    @Override
    public void getFormulaValue(int i, FormulaScript fs) {
        Complex c = null;
        // fs.result is always replaced by a new Complex first, even for ids the superclass
        // handles; 116 replaces it again with a vector.
        fs.result = fs.newComplex();
        c = (Complex) fs.result;

        switch (i) {
        case 116:
            // The force from the last applyForces call on the start end, with its y component
            // negated.
            fs.result = FormulaList.of(forceX, -forceY);
            break;

        case 101:
            c.set(getCurrentLength(), 0.0);
            break;

        case 102:
            c.set(getRestLength(forceMode), 0.0);
            break;

        case 103:
            // Rest length minus current length, so a stretched spring gives a negative value: rest
            // 2 and length 3 give -1.
            c.set(getRestLength(forceMode) - getCurrentLength(), 0.0);
            break;

        case 104:
            c.set(getPotential(), 0.0);
            break;

        case 105:
            c.set(stiffness, 0.0);
            break;

        case 106:
            c.set(amplitude, 0.0);
            break;

        case 107:
            c.set(phase, 0.0);
            break;

        case 125:
            c.set(speed, 0.0);
            break;

        default:
            super.getFormulaValue(i, fs);
        }
    }

    @Override
    public void setFormulaValue(int i, Numeric v, Construction cons) {
        switch (i) {
        case 102:
            if (v != null && v.getType() == 2) {
                restLength = ((Complex) v).re;
                // A negative rest length from a formula is clamped to zero.
                if (restLength < 0.0) {
                    restLength = 0.0;
                }
            }
            break;

        case 105:
            if (v != null && v.getType() == 2) {
                stiffness = ((Complex) v).re;
            }
            break;

        case 106:
            if (v != null && v.getType() == 2) {
                amplitude = ((Complex) v).re;
                motion.setX(amplitude);
            }
            break;

        case 107:
            if (v != null && v.getType() == 2) {
                phase = ((Complex) v).re;
                motion.setY(phase);
            }
            break;

        case 125:
            if (v != null && v.getType() == 2) {
                speed = ((Complex) v).re;
            }
            break;

        default:
            super.setFormulaValue(i, v, cons);
        }
    }
}
