/*
 * Draws a polygon through the vertices in a list argument, styled by named modifiers. Each entry
 * that is a point element, a 2-vector list or a 3-vector list becomes one vertex, and other
 * entries are skipped. applyStyles and flushStyle surround the draw call, so a style opened by a
 * modifier is closed afterwards.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class PolygonPlot extends Formula {
	Vec[] vertices = new Vec[15];

	public PolygonPlot(FormulaContext context) {
		super(context);
	    for (int i=0; i<vertices.length; i++) vertices[i] = new Vec();
	}

	public Numeric compute() {
		if (args[0].isUndefined()) return Undefined.VALUE;
		Numeric ls = args[0].evaluate().resolve();

		if (ls.getType() == 14) {
			FormulaList l = (FormulaList) ls;
			// Sized for every entry, but only the first polygonPointCount slots are filled; e.g.
			// four entries with one non-point give a count of 3 and a null last slot.
			Vec[] polygon = new Vec[l.size()];
			int polygonPointCount = 0;
			for (Numeric o : ((Iterable<Numeric>) l)) {
				boolean ok = false;

				if (o.getType() == 11) {
					if (((PGElement)o).isPoint()) {
						ok = true;
						p.assign(((PointPosition)o).vec);
					}
				}

				if (o.getType() == 14) {
					if (((FormulaList)o).isVector2()) {
						ok = true;
						o.writeTo(p);
					}
				}

				// 3-vector lists are made real and normalized before use.
				if (o.getType() == 14) {
					if (((FormulaList)o).isVector3()) {
						ok = true;
						p.setFromList((FormulaList)o);
						p.makeReal();
						p.normalize();
					}
				}

				if (ok) {
					// A copy is needed because p is reused for every entry.
					polygon[polygonPointCount] = new Vec(p);
					polygonPointCount++;
				}
			}

			applyStyles();
			env.graphics().drawPolygon(polygon, polygonPointCount);
			flushStyle();
			return Undefined.VALUE;
		}
		else {
			typeError();
			return Undefined.VALUE;
		}
	}

	private void flushStyle() {
		if (styleChanged)
			env.graphics().endStyle();
	}

	private void applyStyles() {
		// Reset on each call. beginStyleOnce opens the style at most once however many modifiers
		// apply, and flushStyle closes it only if it was opened.
		styleChanged = false;
		for (int j = 0; j < getModifiers().size(); j++) {
		    ParamFormula pf = (ParamFormula) getModifiers().get(j);
			String name = pf.getName();
			Numeric value = pf.args[0].evaluate();
			// size and linesize set the same size, and color and linecolor the same colour; when
			// both appear, the later modifier wins.
			if (name.equals("size") && value.getType() == 2) {
				styleChanged = beginStyleOnce(styleChanged);
				env.graphics().setSize(((Complex) value).re);
			}
			if (name.equals("linesize") && value.getType() == 2) {
				styleChanged = beginStyleOnce(styleChanged);
				env.graphics().setSize(((Complex) value).re);
			}
			if (name.equals("alpha") && value.getType() == 2) {
				styleChanged = beginStyleOnce(styleChanged);
				env.graphics().setAlpha(((Complex) value).re);
			}
			if (name.equals("color") && value.getType() == 14) {
				styleChanged = beginStyleOnce(styleChanged);
				env.graphics().setColor((FormulaList) value);
			}
			if (name.equals("linecolor") && value.getType() == 14) {
				styleChanged = beginStyleOnce(styleChanged);
				env.graphics().setColor((FormulaList) value);
			}

		}
	}

	private boolean beginStyleOnce(boolean styleChanged) {
		if (!styleChanged) env.graphics().beginStyle();
		return true;
	}

	Vec p = new Vec();
	Vec2 p2 = new Vec2();
	boolean styleChanged;
}
