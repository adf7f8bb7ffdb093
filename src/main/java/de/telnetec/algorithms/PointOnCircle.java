/*
 * Keeps a point on a circle from one stored direction vector, pointVec, and reports its angle.
 * recompute derives the circle's center from the construction or from the parent circle, sets axis
 * from center and pointVec and hands the rest to the superclass, with two outputs. A drag runs
 * moveElement or finish to record the target, then cancel to fix start and target directions in
 * tmpVec3 and tmpVec4, then applyComplex to blend pointVec between them, and getSubtitle to settle
 * on the target. The angle attribute is answered only in transform-matrix constructions.
 */
package de.telnetec.algorithms;

import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ScriptAssignment;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.StateStream;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class PointOnCircle extends AbstractTransformAlgorithm implements Draggable {
	PointPosition circle;
	Vec tmpVec1 = new Vec(), tmpVec2 = new Vec(), tmpVec3 = new Vec(),
			tmpVec4 = new Vec(), tmpVec5 = new Vec(), mouseVec = new Vec();
	Complex angleTmp = new Complex();
	Circle circleParent;
	boolean isSelected;
	public Vec center = new Vec();

	public Vec getCenter() {
		return this.center;
	}

	private Vec pointVec = new Vec();

	protected static Vector angleFunctions;
	/**
	 * Attribute id 110 is the only one getAttribute answers; any other id throws CommandException.
	 */
	public final static CommandKey angleDefinition =
			new ScriptAssignment(0, 0, 1, 110, "angle",
					"if (abs(tmpval-round(tmpval)) < 0.001, tmpval = tmpval°);");

	static {
		angleFunctions = new Vector();
		angleFunctions.add(angleDefinition);
	}

	@Override
	public Vector getAttributes() {
		return angleFunctions;
	}

	@Override
	public Object getAttribute(CommandKey waf, ValueFormat props)
			throws CommandException {
		switch(waf.getId()) {
			case 110:
				// The angle is converted from radians to degrees and formatted with FORMATS[2], so
				// π/2 becomes 90 before '°' is appended.
				if(this.construction instanceof TransformMatrix) {
					Complex angle = this.computeAngle(((PointPosition) this.outputs[0]).coordinate);
					return Complex.format(180 * angle.re / Math.PI,
									180 * angle.im / Math.PI,
									ValueFormat.FORMATS[2])
							.concat("°");
				} else throw new CommandException(this, waf, null);
			default: throw new CommandException(this, waf, null);
		}
	}

	public Complex computeAngle(Vec point) {
		Complex ret = new Complex();
		// Overwrites tmpVec1 and this.center as a side effect; each call returns a new Complex.
		tmpVec1.copyFrom(point).invertThird();
		((TransformMatrix) this.construction).transformBy(this.transform, this.center);
		this.center.invertThird();
		tmpVec1.crossWith(this.center).negateImaginary();
		GeometryModel.EUCLIDEAN.computeCrossRatio(tmpVec1, Vec.UNIT_Y, ret);
		// A positive first coordinate adds π, moving the result into the other half turn.
		if(tmpVec1.re1 > 0) {
			ret.add(Math.PI);
		}
		return ret;
	}

	public void computeCirclePoint(Complex angle, Vec c) {
		((TransformMatrix) this.construction).transformBy(this.transform, this.center);
		this.center.invertThird();
		Complex x = new Complex();
		Complex y = new Complex();
		// The point is the center plus (−cos, sin) of the angle in the first two coordinates; for
		// angle 0 it lies one unit below the center in the first coordinate.
		x.setSin(angle);
		y.setCos(angle).negate();
		c.setComplex6(
				this.center.re1 + y.re, this.center.im1 + y.im,
				this.center.re2 + x.re, this.center.im2 + x.im,
				this.center.re3, this.center.im3);
	}

	public PointOnCircle() {
		// axis is held by the superclass and filled in recompute.
		axis = new Vec();
	}

	public PGElement[] createElements(Dispatcher m) {
		outputs = new PGElement[]{
				new PointPosition(m),
				new PointPosition(m)
		};
		outputs[0].algorithm = this;
		outputs[1].algorithm = this;
		return outputs;
	}

	@Override
	public void setElements(PGElement in[]) {
		super.setElements(in);
		transform = ((Circle) inputs[0]).matrix;
		circleParent = (Circle) inputs[0];
	}

	@Override
	public void recompute() {
		// Parabola-type parents and other constructions take the center from the parent, and a
		// parent equal to the forward matrix uses UNIT_Z directly.
		if((construction instanceof TransformMatrix) && !circleParent.usesParabolaPL) {
			((TransformMatrix) construction).transformBy(transform, center);
		} else {
			if(circleParent.matrix.isEqualTo(construction.forwardMatrix)) {
				center.copyFrom(Vec.UNIT_Z);
			} else {
				circleParent.fillPoint(center);
			}
		}
		center.normalizeLargest();
		// Because axis is built from pointVec, a change to pointVec from a drag or from fillInputs
		// takes effect on the next recompute.
		axis.setCross(center, pointVec);
		axis.normalizeLargest();
		super.recompute();
		// placed anew (no checkpoints yet): the branch on the side where it was placed
		if (targetA.minDistance(targetB) == 0) {
			// choice becomes 1 only when valueB is strictly nearer the mouse; a tie gives 0.
			choice = valueB.minDistance(mouseVec) < valueA.minDistance(mouseVec) ? 1 : 0;
		}
	}

	public void applyComplex(Complex drag) {
		pointVec.interpolate(tmpVec3, tmpVec4, drag);
		pointVec.normalizeLargest();
	}

	public void getSubtitle() {
		pointVec.copyFrom(tmpVec4);
	}

	public void moveElement(de.telnetec.geometry.PGElement e, Vec mouse) {
		this.circle = (PointPosition) e;
		// Stores the element and the mouse position and clears isSelected; cancel computes the
		// directions from them.
		this.mouseVec.copyFrom(mouse);
		isSelected = false;
	}
	
	/**
	 * Starts as (1,0,1), but each cancel replaces it with Vec.UNIT_Z before using it.
	 */
	Vec rotation = new Vec(1.0,0.0,1.0);

	public void cancel() {
		rotation = Vec.UNIT_Z;
		circleParent.fillPoint(center);
		// circle must already be set by moveElement or finish; while it is null this line throws
		// NullPointerException.
		tmpVec3.setCross(center, circle.coordinate).crossWith(rotation).normalizeLargest();
		if(isSelected) {
			// Selected points only get 0.02 noise on the start direction; otherwise the target
			// comes from the mouse position.
			tmpVec4.copyFrom(tmpVec3).addNoise(0.02);
		} else {
			tmpVec4.setCross(center, mouseVec).crossWith(rotation).normalizeLargest();
		}
		// A flagged target falls back to the start direction, so the drag changes nothing.
		if(tmpVec4.flag != 0) {
			tmpVec4.copyFrom(tmpVec3);
		}
	}

	public void finish() {
		this.circle = (PointPosition) outputs[0];
		this.isSelected = true;
	}

	@Override
	public void addPoints(StateStream p, ElementLists ao) {
		super.addPoints(p, ao);
		// The pointVec object itself is registered, so removePoints must receive the same
		// instance.
		p.add(this.pointVec);
		ao.add(this.pointVec);
	}

	@Override
	public void removePoints(StateStream p, ElementLists ao) {
		super.removePoints(p, ao);
		p.remove(this.pointVec);
		ao.remove(this.pointVec);
	}

	@Override
	public int getFixedInputCount() {
		return 1;
	}

	@Override
	public void fillInputs(Vector v) {
		// Restoring replays a drag to the stored vector: moveElement takes it as the mouse, cancel
		// derives the target from it, and getSubtitle copies that target back into pointVec.
		// setElements must run first, since circleParent supplies the dispatcher.
		pointVec.copyFrom((Vec) v.elementAt(0));
		if(this.outputs == null) {
			this.createElements(this.circleParent.dispatcher);
		}
		this.moveElement(this.outputs[0], pointVec);
		this.cancel();
		this.getSubtitle();
	}

	@Override
	public void removeElements(Vector v) {
		v.addElement(pointVec);
	}

	@Override
	public void insertElement(Vector commands, PGElement triggeredBy) {
		BaseAlgorithm d = new IncidenceAlgorithm();
		d.setElements(new PGElement[]{inputs[0], outputs[0]});
		d.createElements(triggeredBy.dispatcher);
		d.recompute();
		commands.addElement(d);
	}

	@Override
	public String formatArgument(ValueFormat props) {
		StringBuffer sb = new StringBuffer();
		sb.append(super.formatArgument(props)).append(";");

		// The angle between the two outputs comes from atan2 of their second-coordinate difference
		// and negated first-coordinate difference after invertThird; without props the default
		// format applies.
		tmpVec1.copyFrom(((PointPosition) outputs[0]).coordinate).invertThird();
		tmpVec2.copyFrom(((PointPosition) outputs[1]).coordinate).invertThird();
		this.angleTmp.set(Math.atan2(tmpVec1.re2 - tmpVec2.re2,
				-tmpVec1.re1 + tmpVec2.re1));
		if(props != null) {
			props.appendAngle(sb, this.angleTmp);
		} else {
			ValueFormat.DEFAULT.appendAngle(sb, this.angleTmp);
		}
		return sb.toString();
	}

	public boolean canAccept(AlgorithmApi a) {
		// Accepts only another point-on-circle algorithm over the same circle.
		return a instanceof PointOnCircle && a.getParents()[0] == inputs[0];
	}
}
