/*
 * A locus element driven by a Locus algorithm. computeSamples traces the locus once into 50 cached
 * points. isSameElement tests those points against a circle, its adjoint-inverse conic or a point
 * to decide whether the locus coincides with that element. sampleLocusPoints traces again into a
 * caller's array until the trace stops or the limit is reached. The attribute methods map codes to
 * style fields and flags, and writeCodeWithLayout writes the drafting count and any set flags back
 * as method calls.
 */
package de.telnetec.geometry;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DefaultSettings;
import app.ui.IntRange;
import app.ui.ScriptException;
import app.ui.ScriptWriter;

import de.telnetec.CinderellaSettings;
import de.telnetec.algorithms.Locus;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

import java.io.PrintWriter;
import java.util.Vector;

public class Relaxation extends ConstructedElement implements DraftingElement {

	/**
	 * The array has 55 slots, but only the first 50 are allocated and read by computeSamples and
	 * isSameElement.
	 */
	public Vec[] draftingPoints = new Vec[55];

	private Vec basisPlus = new Vec(new Complex(1, 0), new Complex(0, 1),
			new Complex(0, 0));

	private Vec basisMinus = new Vec(new Complex(1, 0), new Complex(0, -1),
			new Complex(0, 0));

	public Complex tmpResultA = new Complex();

	public Complex tmpResultB = new Complex();

	public Complex tmpValueA = new Complex();

	public Complex tmpValueB = new Complex();

	/**
	 * Guards allocateSamples so the 50 sample vectors are created once and then refilled in place.
	 */
	boolean initialized = false;

	public boolean invertTest = false;

	/**
	 * computeSamples clears this flag, so later calls reuse the cached samples for as long as it
	 * stays false.
	 */
	public boolean needsSampling = true;

	public boolean followTracer = false;

	public boolean updateInAnim = false;

	/**
	 * The default count is 60; getDraftingLimit reports ten more, so 70 by default.
	 */
	int draftingCount = 60;

	public static final CommandKey FOLLOW_TRACER_PROPERTY = new BooleanType(
			1, 6, 0, 'i', true);

	public static final CommandKey UPDATE_IN_ANIM_PROPERTY = new BooleanType(
			1, 6, 1, 'j', true);

	public static final CommandKey ALWAYS_VISIBLE_PROPERTY = new BooleanType(
			1, 6, 2, 'a', true);

	public static final CommandKey DRAFTING_POINTS_PROPERTY = new IntRange(
			1, 6, 3, 'h', 0, 150, true);

	public Relaxation(Dispatcher d) {
		super(d);
	}

	private void addLocusProperties(Vector result) {
		// The size attribute is added only for a traced point position, and offset and clipping
		// only for a traced geometry element.
		if (((Locus) algorithm).tracedElement instanceof PointPosition) {
			result.add(PointPosition.sizeAttr);
		}
		if (((Locus) algorithm).tracedElement instanceof GeometryElement) {
			result.add(GeometryElement.offset);
			result.add(GeometryElement.clipping);
		}
	}

	private Vector cachedProperties;

	@Override
	public Vector getAttributes() {
		// The superclass list is extended and cached, so later calls return the same Vector
		// without adding the keys again.
		if (cachedProperties == null) {
			cachedProperties = super.getAttributes();
			cachedProperties.add(ALWAYS_VISIBLE_PROPERTY);
			cachedProperties.add(DRAFTING_POINTS_PROPERTY);
			cachedProperties.add(FOLLOW_TRACER_PROPERTY);
			cachedProperties.add(UPDATE_IN_ANIM_PROPERTY);
			cachedProperties.add(GeometryElement.thickness);

			cachedProperties.add(PGElement.STYLE_KEY);
			cachedProperties.add(PGElement.VISIBLE_KEY);

			addLocusProperties(cachedProperties);
		}
		return cachedProperties;
	}

	@Override
	public void setAttribute(CommandKey key, CommandArgument value)
			throws CommandException, ScriptException {
		// The algorithm is refreshed before the switch, so this happens for every code, including
		// the superclass cases.
		algorithm.refresh();
		switch (key.getCode()) {
		// Codes 1, 12, 13 and 14 go straight to style fields; 97, 104, 105 and 106 go to this
		// class's setters.
		case 1:
			style.setOffsetX(value.asInt());
			break;

		case 12:
			style.setOffsetY(value.asInt());
			break;
		case 13:
			style.setLineStyle(value.asInt());
			break;
		case 14:
			style.setLayer(value.asInt());
			break;
		case 97:
			setAlwaysVisible(value.asBoolean());
			break;
		case 104:
			setDraftingCount(value.asInt());
			break;
		case 105:
			setFollowTracer(value.asBoolean());
			break;

		case 106:
			setUpdateInAnimValue(value.asBoolean());
			break;
		default:
			super.setAttribute(key, value);
		}
	}

	@Override
	public Object getAttribute(CommandKey key, ValueFormat n)
			throws CommandException {
		switch (key.getCode()) {
		case 1:
			return new Integer(style.getOffsetX());
		case 12:
			return new Integer(style.getOffsetY());
		case 13:
			return new Integer(style.getLineStyle());
		case 14:
			return new Integer(style.getLayer());
		case 97:
			return isAlwaysVisible();
		case 104:
			return new Integer(getDraftingCount());
		case 105:
			return getFollowTracer();

		case 106:
			return getUpdateInAnim();
		default:
			return super.getAttribute(key, n);
		}
	}

	@Override
	public void applyDefaults(DefaultSettings d) {
		appearance = d.createLociStyle();
	}

	public boolean getUpdateInAnim() {
		return updateInAnim;
	}

	public void setUpdateInAnimValue(boolean v) {
		updateInAnim = v;
	}

	public boolean getFollowTracer() {
		return followTracer;
	}

	public void setFollowTracer(boolean v) {
		followTracer = v;
	}

	public int getDraftingCount() {
		return draftingCount;
	}

	public int getDraftingLimit() {
		return draftingCount + 10;
	}

	public void setDraftingCount(int c) {
		draftingCount = c;
	}

	/** the setter the written setDraftingPoints line reaches (PGElement.setDraftingPoints) */
	public void setDraftingPoints(int c) {
		setDraftingCount(c);
	}

	public boolean isAlwaysVisible() {
		// A locus without a target counts as always visible even if the shadow flag is off.
		boolean lacksTarget = ((Locus) algorithm).lacksTarget;
		return style.shadow || lacksTarget;
	}

	public void setAlwaysVisible(boolean b) {
		style.shadow = b;
	}

	private void allocateSamples() {
		if (!initialized) {
			initialized = true;
			for (int i = 0; i < 50; i++) {
				draftingPoints[i] = new Vec();
			}
		}
	}

	public void computeSamples() {
		// Nothing is done when the cached samples are current or the locus has no target.
		if (!needsSampling || ((Locus) algorithm).lacksTarget) {
			return;
		}
		allocateSamples();
		Locus l = (Locus) algorithm;
		// resetFlag is held true only while the trace runs.
		Construction.resetFlag = true;
		// The first sample is the trace start, and each of the next 49 advances by 0.02, covering
		// 0.98 in all.
		l.traceWithPoint(draftingPoints[0]);
		for (int i = 1; i < 50; i++) {
			l.advanceAndSample(0.02, draftingPoints[i]);
		}
		l.endTrace();
		Construction.resetFlag = false;
		needsSampling = false;
	}

	/**
	 * Only calls computeSamples, so nothing happens while needsSampling is false.
	 */
	public void refreshSamples() {

		computeSamples();
	}

	Matrix sampleTransform = new Matrix();

	@Override
	public boolean isSameElement(PGElement ext) {
		// Coincidence is decided by the 50 samples. Every test value must stay within 0.00001 in
		// absolute value, and the first sample that fails returns false.
		if (((Locus) algorithm).lacksTarget) {
			return false;
		}
		if (!CinderellaSettings.replaceLoci) {
			return false;
		}
		// The plain circle test evaluates each sample in the circle's matrix, which must give
		// nearly zero.
		if (ext instanceof Circle && !invertTest) {
			computeSamples();
			Matrix c = ((Circle) ext).matrix;
			for (int i = 0; i < 50; i++) {
				tmpValueB.setConicValue(c, draftingPoints[i]);
				if (tmpValueB.abs() > 0.00001) {
					return false;
				}
			}
			return true;
		} else if (ext instanceof Circle && invertTest) {
			computeSamples();
			// With invertTest, the samples are evaluated in the inverse of the adjoint of the
			// circle's matrix instead.
			sampleTransform.setAdjoint(((Circle) ext).matrix);
			sampleTransform.invert();
			for (int i = 0; i < 50; i++) {
				tmpValueB.setConicValue(sampleTransform, draftingPoints[i]);
				if (tmpValueB.abs() > 0.00001) {
					return false;
				}
			}
			return true;
		} else if (ext instanceof PointElement) {
			computeSamples();
			// For a point element, the scalar product of its coordinate with each sample must
			// nearly vanish.
			Vec v = ((PointElement) ext).coordinate;
			for (int i = 0; i < 50; i++) {
				tmpValueB.setScalarProduct(v, draftingPoints[i]);
				if (tmpValueB.abs() > 0.00001) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/** the last sampling had a trace to follow (beginTrace succeeded) */
	boolean traceActive;

	/**
	 * Returns how many entries of out were filled. out needs at least maxSamples existing vectors,
	 * since values are copied into them. A beginTrace result of 1 gives 0 samples, but endTrace
	 * still runs.
	 */
	public int sampleLocusPoints(int maxSamples, double stepSize, Vec[] out,
			Construction c) {
		Vec tmpVec = new Vec();
		Locus l = (Locus) algorithm;
		traceActive = (l.beginTrace() != 1);
		int i = 0;
		if (traceActive) {
			// sampling stops as soon as the trace reports a non-zero status
			int status = 0;
			// The point from the step that returns a non-zero status is still stored. For example,
			// with maxSamples 100 and the status turning non-zero on the fifth step, the result is
			// 5.
			while (status == 0 && (i < maxSamples)) {
				status = l.advanceAlongCurve(stepSize);
				tmpVec.copyFrom(l.tracePoint.coordinate);
				// Each trace point is normalized in a local copy before it is stored.
				tmpVec.normalize();
				out[i].copyFrom(tmpVec);
				i++;
			}
		}

		l.endTrace();
		return i;
	}

	@Override
	public ElementHandler accept(PortFactory3 v) {
		return v.createPort(this);
	}

	@Override
	public void writeCodeWithLayout(PrintWriter out, ScriptWriter ps) {
		// setDraftingPoints is always written. setUpdateInAnim and setFollowTracerOn are written
		// only when their flags are true, so reading the script back turns them on through the
		// no-argument setters below.
		super.writeCodeWithLayout(out, ps);
		out.println(this + ".setDraftingPoints(" + draftingCount + ");");
		if (updateInAnim) {
			out.println(this + ".setUpdateInAnim();");
		}
		if (followTracer) {
			out.println(this + ".setFollowTracerOn();");
		}
	}

	public void setFollowTracerOn() {
		setFollowTracer(true);
	}

	public void setUpdateInAnim() {
		setUpdateInAnimValue(true);
	}
}
