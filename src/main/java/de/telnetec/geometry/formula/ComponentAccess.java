/*
 * Reads a named component, set beforehand through setComponent, from the value of the first
 * argument, and assignValue writes one back. compute tries three routes in turn: an attribute of
 * an element whose type code is 11 or 16, a field of a FieldReference (type code 15), and
 * coordinate-style components of the value turned into a list (type code 14). Any case that none
 * of these routes handles yields Undefined.VALUE.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

/**
 * A formula magically performing the access to field, coordinates etc.
 *
 */
public class ComponentAccess extends Formula {
	public ComponentAccess(FormulaContext c) {
		super(c);
	}

	String component;

	/**
	 * Set the name of the component to be accessed, such as
	 * .x, .y, .xy
	 */
	public void setComponent(String component) {
		this.component = component;
	}

	Complex c1 = new Complex();
	Complex c2 = new Complex();
	
	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;

		Numeric n = args[0].compute();
		if (n.getType() == 11
				|| n.getType() == 16) {
			PGElement cr = (PGElement) n;
			// getKeyCode returns 0 when the element has no such attribute, and the code then falls
			// through to the later routes instead of returning.
			int aid = cr.getKeyCode(component);
			if (aid != 0) {
				// fetchAttribute receives this formula, and the value is then read from result.
				// Vec and Vec2 results are turned into lists, so callers get the same shape as for
				// plain coordinates.
				cr.fetchAttribute(aid, this);
				if (result instanceof Vec || result instanceof Vec2) {
					result = result.asList();
				}
				return result;
			}
		}

		if (n.getType() == 15) {
			FieldReference r = (FieldReference) args[0].compute();
			return r.getField(component);
		}

		n = n.asList();
		if (n.getType() == 14) {
			FormulaList c = (FormulaList) n;
			// An index out of range does not fail here. For example, a two-element list asked for
			// z skips every branch below and ends in Undefined.VALUE.
			if (component.equals("x") && c.size() > 0)
				return (Numeric) c.get(0);
			if (component.equals("y") && c.size() > 1)
				return (Numeric) c.get(1);
			if (component.equals("z") && c.size() > 2)
				return (Numeric) c.get(2);

			// Dehomogenizes, for example (2, 4, 2) gives (1, 2). c1 and c2 are created anew on
			// each call.
			if (component.equals("xy") && c.is3D()) {
				Complex x = (Complex) c.get(0);
				Complex y = (Complex) c.get(1);
				Complex z = (Complex) c.get(2);

				Complex c1 = new Complex();
				Complex c2 = new Complex();
				c1.assign(x);
				c2.assign(y);
				c1.divide(z);
				c2.divide(z);
				FormulaList res = new FormulaList();
				res.add(c1);
				res.add(c2);
				return res;
			}

			if (component.equals("homog") && c.is3D()) {
				return c;
			}
			if (component.equals("homog") && c.is2D()) {
				// A 2D point gets 1 as its third coordinate, so (3, 4) becomes (3, 4, 1).
				Complex x = (Complex) c.get(0);
				Complex y = (Complex) c.get(1);
				Complex z = new Complex(1.0);

				FormulaList res = new FormulaList();
				res.add(x);
				res.add(y);
				res.add(z);
				return res;
			}

			if (component.equals("xy") && c.is2D()) {
				return c;
			}
			
			if (component.equals("angle") && c.is2D()) {
				Complex x = (Complex) c.get(0);
				Complex y = (Complex) c.get(1);
				Complex c1 = new Complex();
				// Only the real parts enter atan2, so (0, 1) gives about 1.5708, the angle in
				// radians from the positive x axis.
				c1.set(Math.atan2(y.re, x.re));
				return c1;
			}
		}
		return Undefined.VALUE;
	}

	public Numeric assignValue(Numeric v) {
		if (args[0].isNull())
			return Undefined.VALUE;

		Numeric n = args[0].compute();
		// Only element attributes can be written. applyAttribute also gets the construction from
		// the context, and on success the assigned value itself is returned.
		if (n.getType() == 11
				|| n.getType() == 16) {
			PGElement cr = (PGElement) n;
			int aid = cr.getKeyCode(component);
			if (aid != 0) {
				cr.applyAttribute(aid, v, context.getConstruction());
				return v;
			}
		}

		if (n.getType() == 15) {
		}

		return Undefined.VALUE;
	}
}
