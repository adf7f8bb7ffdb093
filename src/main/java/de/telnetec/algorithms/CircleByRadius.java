/*
 * Builds a circle around one center point from radiusComplex, a value that can be set by dragging
 * or by parameter and whose square root resultComplex keeps for the description. recompute passes
 * the center and radiusComplex to makeCircle and copies the center's state flag. During
 * interaction, moveElement records the drag point, cancel sets the interpolation endpoints from
 * the current value, and applyComplex blends between them. finish changes how the next cancel
 * picks its end value.
 */
package de.telnetec.algorithms;

import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.StringAttribute;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.util.Vector;

public class CircleByRadius extends Algorithm implements
		SemiMultiAddable, InteractiveAlgorithm {
	Circle circle;

	PointPosition centerPoint;

	Matrix centerMatrix;

	Vec centerVec;

	boolean dragging;

	/**
	 * Last drag position from moveElement, measured against the center in cancel.
	 */
	private Vec dragVec = new Vec();

	private Complex radiusComplex = new Complex();

	private Complex resultComplex = new Complex();

	/**
	 * startComplex and endComplex are the endpoints applyComplex interpolates between; cancel sets
	 * both.
	 */
	private Complex startComplex = new Complex();

	private Complex endComplex = new Complex();

	protected static Vector supportedParams = new Vector();
	public static final CommandKey radiusType = new StringAttribute(0, 0, 1,
			109);
	static {
		supportedParams.add(radiusType);
	}

	@Override
	public Vector getAttributes() {
		return supportedParams;
	}

	@Override
	public Object getAttribute(CommandKey key, ValueFormat fd)
			throws CommandException {
		switch (key.getId()) {
		case 109:
			// Key 109 returns output property 5; any other key throws.
			return outputs[0].getProperty(5);
		}
		throw new CommandException(this, key, null);
	}

	public void recompute() {
		construction.makeCircle(centerVec, radiusComplex, centerMatrix);
		centerMatrix.setState(centerVec.flag);
	}

	@Override
	public void setElements(PGElement input[]) {
		super.setElements(input);
		try {
			centerPoint = (PointPosition) inputs[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		centerVec=centerPoint.coordinate;
		
	}

	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[1];
		outputs[0] = new Circle(disp);
		circle = (Circle) outputs[0];
		centerMatrix = circle.matrix;
		outputs[0].algorithm = this;

		((Circle) outputs[0]).updateGeometry(construction);
		return outputs;
	}

	public Class associate() {
		return CircleMP.class;
	}

	public void construct(ElementCollection ec) {
		setElements(new PGElement[] { ec.getPoint(0) });
	}

	public boolean isConstructible(ElementCollection ec) {
		return ec.countPoints() == 1;
	}

	public int getKind() {
		return 0;
	}

	public HitFilter getPort() {
		return PointFilter.getInstance();
	}

	/*
	 * SemiMultiAddable
	 */

	public void applyComplex(Complex newest) {
		// Blends from start to end by the given parameter, then refreshes the root kept for
		// display.
		radiusComplex.interpolate(startComplex, endComplex, newest);
		resultComplex.assign(radiusComplex).sqrt();
	}

	public void getSubtitle() {
		// Jumps straight to the end value.
		radiusComplex.assign(endComplex);
		resultComplex.assign(radiusComplex).sqrt();
	}

	public void moveElement(de.telnetec.geometry.PGElement pge, Vec dv) {
		dragVec.assign(dv);
		dragging = false;
	}

	/**
	 * After finish, the end becomes 50 times the current value (division by 0.02), so 4 gives 200;
	 * otherwise it is the distance measured from the center to the last drag point.
	 */
	public void cancel() {
		startComplex.assign(radiusComplex);
		if(dragging){
			endComplex.assign(startComplex).divideScalar(0.02);
		} else {
			construction.measureDistance(centerVec, dragVec, endComplex);
		}
	}

	public void finish() {
		dragging = true;
	}

	/**
	 * Another algorithm never takes this one's place.
	 */
	public boolean canAccept(AlgorithmApi other) {
		return false;
	}

	@Override
	public void addPoints(StateStream ss, ElementLists s) {
		super.addPoints(ss, s);
		ss.addComplex(radiusComplex);
		s.addComplex(radiusComplex);
		ss.addComplex(resultComplex);
		s.addComplex(resultComplex);
	}

	@Override
	public void removePoints(StateStream ss, ElementLists s) {
		super.removePoints(ss, s);
		ss.removeComplex(radiusComplex);
		s.removeComplex(radiusComplex);
		ss.removeComplex(resultComplex);
		s.removeComplex(resultComplex);
	}

	/*
	 * ParameterStuff
	 */

	@Override
	public int getFixedInputCount() {
		return 1;
	}

	@Override
	public void fillInputs(Vector ca) {
		// The stored parameter is radiusComplex itself; the root for display is recomputed from
		// it.
		radiusComplex.assign((Complex) ca.elementAt(0));
		resultComplex.assign(radiusComplex).sqrt();
	}

	@Override
	public void removeElements(Vector vc) {
		vc.addElement(radiusComplex);
	}

	@Override
	public String formatArgument(ValueFormat fd) {
		StringBuffer sb = new StringBuffer();
		sb.append(super.formatArgument(fd));
		sb.append(";");
		// The description shows the root, not the stored value.
		sb.append(resultComplex.format());
		return sb.toString();
	}
	
	public int getConstructionType(ElementCollection ec) {
		return 0;
	}
	
    public boolean isCompatibleWith(Algorithm op){
        // Only another radius circle on the very same center object counts; a different point with
        // equal coordinates does not.
        return op instanceof CircleByRadius &&
        op.getInputs()[0] == inputs[0];
    }

}
