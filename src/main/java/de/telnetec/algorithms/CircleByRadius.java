package de.telnetec.algorithms;

import app.ui.CommandException;
import app.ui.CommandKey;
import app.NamedKey;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.RenderContext;
import de.telnetec.geometry.StateSink;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.Factory;

import java.util.Vector;

/**
 * A circle around a point whose radius follows dragging. The radius is stored squared, and
 * resultComplex holds its square root.
 */
public class CircleByRadius extends AbstractAlgorithm implements
		SemiMultiAddable, CustomValueProvider {
	Circle circle;

	PointPosition centerPoint;

	Matrix centerMatrix;

	Vec centerVec;

	boolean dragging;

	private Vec dragVec = new Vec();

	private Complex radiusComplex = new Complex();

	private Complex resultComplex = new Complex();

	private Complex startComplex = new Complex();

	private Complex endComplex = new Complex();

	protected static Vector supportedParams = new Vector();
	public static final CommandKey radiusType = new NamedKey(0, 0, 1,
			109, "radius");
	static {
		supportedParams.add(radiusType);
	}

	@Override
	public Vector getAttributes() {
		return supportedParams;
	}

	@Override
	public Object getCustomValue(CommandKey key, RenderContext fd)
			throws CommandException {
		switch (key.getId()) {
		case 109:
			// The radius attribute is read from the output circle's property 5.
			return outputElements[0].getProperty(5);
		}
		throw new CommandException(this, key, null);
	}

	public void update() {
		geometryModel.makeCircle(centerVec, radiusComplex, centerMatrix);
		centerMatrix.setState(centerVec.state);
	}

	@Override
	public void setInputs(PGElement input[]) {
		super.setInputs(input);
		try {
			centerPoint = (PointPosition) inputElements[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		centerVec=centerPoint.coordinates;
		
	}

	public PGElement[] createElements(Dispatcher disp) {
		outputElements = new PGElement[1];
		outputElements[0] = new Circle(disp);
		circle = (Circle) outputElements[0];
		centerMatrix = circle.matrix;
		outputElements[0].owner = this;

		((Circle) outputElements[0]).updateGeometry(geometryModel);
		return outputElements;
	}

	public Class associate() {
		return CircleMP.class;
	}

	public void createFrom(ElementCollection ec) {
		setInputs(new PGElement[] { ec.getPoint(0) });
	}

	public boolean isComplete(ElementCollection ec) {
		return ec.countPoints() == 1;
	}

	public int getSignature() {
		return 0;
	}

	public Factory getFactory() {
		return PointFilter.getInstance();
	}

	/*
	 * SemiMultiAddable
	 */

	public void updateRadius(Complex newest) {
		// The squared radius is blended from start to end by the given amount.
		radiusComplex.interpolate(startComplex, endComplex, newest);
		resultComplex.assign(radiusComplex).sqrt();
	}

	public void applyEndRadius() {
		radiusComplex.assign(endComplex);
		resultComplex.assign(radiusComplex).sqrt();
	}

	public void setDragTarget(de.telnetec.geometry.PGElement pge, Vec dv) {
		dragVec.assign(dv);
		// A drag target resets dragging. The end radius is then measured to dragVec, not scaled.
		dragging = false;
	}

	public void updateDragRadius() {
		startComplex.assign(radiusComplex);
		if(dragging){
			// While dragging, the end value is the start value divided by 0.02, which is 50 times
			// larger.
			endComplex.assign(startComplex).divideScalar(0.02);
		} else {
			geometryModel.measureDistance(centerVec, dragVec, endComplex);
		}
	}

	public void startDragging() {
		dragging = true;
	}

	@Override
	public void save(StateStream ss, StateSink s) {
		super.save(ss, s);
		ss.store(radiusComplex);
		s.store(radiusComplex);
		ss.store(resultComplex);
		s.store(resultComplex);
	}

	@Override
	public void load(StateStream ss, StateSink s) {
		super.load(ss, s);
		ss.restore(radiusComplex);
		s.restore(radiusComplex);
		ss.restore(resultComplex);
		s.restore(resultComplex);
	}

	/*
	 * ParameterStuff
	 */

	@Override
	public int getParamCount() {
		return 1;
	}

	@Override
	public void setParams(Vector ca) {
		radiusComplex.assign((Complex) ca.elementAt(0));
	}

	@Override
	public void getParams(Vector vc) {
		vc.addElement(radiusComplex);
	}

	@Override
	public String getDescription(RenderContext fd) {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getDescription(fd));
		sb.append(";");
		sb.append(resultComplex.format());
		return sb.toString();
	}
	
	public int getPointsNeeded(ElementCollection ec) {
		return 0;
	}
	
    /**
     * Only circles with the same center point are grouped together.
     */
    public boolean isCompatibleWith(Algorithm op){
        return op instanceof CircleByRadius &&
        op.getInputs()[0] == inputElements[0];
    }

}
