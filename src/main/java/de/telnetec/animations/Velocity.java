/*
 * Sets a mass's velocity from the offset between a body point and a target point, and moves the
 * target along with the mass. syncFromElements, called by prepare and refresh, reads both points
 * in homogeneous coordinates and gives the mass (target - body) * factor. advancePosition then
 * places the target at the mass position plus velocity / factor. factor is reachable as attribute
 * 19 and as formula property 108, and enabled as attribute 20.
 */
package de.telnetec.animations;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DoubleRange;
import app.ui.ScriptException;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.util.Vector;

public class Velocity extends BehaviorAdaptor {
	public Segment2 source;

	public Mass mass;

	public PointPosition body;

	public PointPosition target;

	private Vec position = new Vec();

	private double startX, startY, endX, endY;

	private double factor = 1.0;

	private boolean enabled = true;

	/**
	 * Ids 19 and 20 are the ones getAttribute and setAttribute switch on.
	 */
	public static final CommandKey factorAttribute = new DoubleRange(
			3, 1, 1, 19, 0.0, 5.0, true);

	public static final CommandKey enabledAttribute = new BooleanType(
			3, 1, 2, 20, true);

	private static final Vector attributes = new Vector(2);

	static {
		attributes.add(factorAttribute);
		attributes.add(enabledAttribute);
	}

	@Override
	public Vector getAttributes() {
		return attributes;
	}

	@Override
	public Object getAttribute(CommandKey cmd, ValueFormat ctx)
			throws CommandException {
		switch (cmd.getId()) {
		case 19:
			return new Double(factor);
		case 20:
			return enabled ? Boolean.TRUE : Boolean.FALSE;
		default:
			return super.getAttribute(cmd, ctx);
		}
	}

	@Override
	public void setAttribute(CommandKey attribute, CommandArgument value)
			throws CommandException, ScriptException {
		switch (attribute.getId()) {
		case 19:
			factor = value.getDouble();
			break;
		case 20:
			enabled = value.getBoolean();
			break;
		default:
			super.setAttribute(attribute, value);
		}
	}

	/**
	 * The mass is replaced only when the body's behavior is a Mass; otherwise the previous one is
	 * kept. Coordinates are divided by their third component: body (2,4,2) and target (6,8,2) give
	 * start (1,2) and end (3,4), and with factor 2 a velocity of (4,4). When disabled, the mass's
	 * velocity is left unchanged.
	 */
	public void syncFromElements() {
		if (body.getBehavior() instanceof Mass)
			mass = (Mass) body.getBehavior();

		if (enabled) {
			startX = body.coords.re1 / body.coords.re3;
			startY = body.coords.re2 / body.coords.re3;

			endX = target.coords.re1 / target.coords.re3;
			endY = target.coords.re2 / target.coords.re3;

			mass.setVelocity((endX - startX) * factor, (endY - startY) * factor);
		}

	}

	@Override
	public void prepare() {
		syncFromElements();
	}

	@Override
	public void refresh() {
		syncFromElements();
	}

	@Override
	public void advancePosition() {
		// Inverse of syncFromElements: with velocity (4,4), factor 2 and the mass at (1,2), the
		// target moves to (3,4).
		double rx = mass.x + mass.vx / factor;
		double ry = mass.y + mass.vy / factor;
		position.set(rx, ry, 1.0);
		kernel.geometryManager.movePoint(target, position);
	}

	/**
	 * Links both ways: the body's Mass gets this as its velocityBehavior, the source segment gets
	 * this as its behavior, and the target gets its own ElementBehavior. The body must already
	 * carry a Mass, or the cast fails.
	 */
	public void setParams(LabeledElement source, LabeledElement object,
			LabeledElement target, Complex factor, Boolean enabled) {
		this.source = (Segment2) source.element;
		this.body = (PointPosition) object.element;
		((Mass) body.getBehavior()).velocityBehavior = this;
		this.target = (PointPosition) target.element;
		this.target.setBehavior(new ElementBehavior(this.target));
		this.factor = factor.re;
		this.enabled = enabled.booleanValue();
		this.source.setBehavior(this);
	}

	@Override
	public void writeScript(PrintWriter pw, GlobalSimulation gs) {
		pw.println("behavior {Velocity();");
		pw.println("          setParams(" + source + "," + body + ","
				+ target + "," + factor + "," + enabled + ");");

		writeBaseScript(pw, this, gs);
		pw.println("         }");
	}

	@Override
	public int lookupProperty(String n) {
		// Script name "factor" maps to id 108, the id getFormulaValue and setFormulaValue handle.
		if (n.equals("factor"))
			return 108;
		return super.lookupProperty(n);
	}

	@Override
	public void getFormulaValue(int i, FormulaScript formulaScript) {
		Complex v = null;
		// Ids 101 to 130 get a fresh value; only 108 is filled here, and any other id is also
		// passed to the superclass.
		if (i > 100 && i <= 130) {
			formulaScript.result = formulaScript.createValue();
			v = (Complex) formulaScript.result;
		}

		switch (i) {
		case 108:
			v.set(factor, 0);
			break;
		default:
			super.getFormulaValue(i, formulaScript);
		}
	};

	@Override
	public void setFormulaValue(int i, Numeric value, Construction c) {
		switch (i) {
		case 108:
			// Only the real part of a type-2 value is taken; anything else leaves factor
			// unchanged.
			if (value != null && value.getType() == 2) {
				factor = ((Complex) value).re;
			}
			return;
		default:
			super.setFormulaValue(i, value, c);
		}
	};
}
