/*
 * Plots the first argument either as the graph of a real function or as a parametric curve,
 * depending on what one trial evaluation returns. compute picks the free variable with
 * findVariable, pushes a new value frame on it, evaluates once to choose the mode, and pops the
 * frame after drawing so the variable's outer value is restored. Both drawing paths assign each
 * sample to the variable, evaluate the expression and draw a segment back to the previous sample.
 * readStyleArguments fills shared fields such as range, step, markers and colors, and may push a
 * renderer style that endPath pops.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.PortCollection;
import de.telnetec.ports.ViewPort;

import java.util.Vector;

public class FunctionPlot extends Formula {

	/**
	 * Holds the previous sample's parameter value, so each function segment runs from u to the
	 * current s.
	 */
	Complex u;
	/**
	 * Variable being plotted; chosen by findVariable on each compute and read from this field by
	 * every drawing helper.
	 */
	VariableNode t;
	
	/**
	 * Marker colors start as fixed vectors, (0.8,0,0) for maxima and (0,0.8,0) for minima, and
	 * every optional formula starts as Undefined.VALUE rather than null.
	 */
	public FunctionPlot(FormulaContext Kernel) {
		super(Kernel);
		u = new Complex();
		extremaColor = new Vec(0.8,0,0);
		minColor = new Vec(0,0.8,0);
		zeroColor = new Vec(0,0,0.8);
		infColor = new Vec(0.8,0.8,0);
		integralColor = new Vec(0.8,0.8,0.8);
		integralFct = Undefined.VALUE;
		integralZeroFormula = Undefined.VALUE;
		colorFormula = Undefined.VALUE;
		alphaFormula = Undefined.VALUE;
	}

	@Override
	public Numeric compute() {
		
		t = findVariable();
		
		// The new frame receives every sample assigned below, and the pop at the end restores the
		// variable's own value.
		t.push();
		
		// evaluate once at a sample value to find out the kind of result
		s.setReal(14.457);
		t.assignCopy(s);

		Numeric  result= args[0].compute();

		// type 2: complex number, type 14: list
		if (result.getType()==2) {
			drawFunction();
		}
		
		else if (result.getType()==14) {
			// A list for which isPair is false draws nothing, and neither does any result type
			// other than the two checked here.
			if (((FormulaList)result).isPair()) {
						
				drawParametricCurve();
			}				
		}
			
			
		// Drawing is the only effect, so compute always returns Undefined after popping the frame
		// it pushed.
		t.pop();
		
		return Undefined.VALUE;
	}

	/**
	 * Order of preference: a variable named "#", then the only candidate if there is exactly one,
	 * then the first candidate that computes to a null value, then one named x, then y, then t,
	 * and finally the shared placeholder in Kernel.variables. The VariableNode override of
	 * filterVector adds a node only when its top value is null or undefined, and never adds it
	 * twice.
	 */
	protected VariableNode findVariable() {
		Vector vec = new Vector(5, 5);
		args[0].filterVector(vec);
		for (int i=0; i<vec.size();i++) {
			VariableNode vnode = (VariableNode)(vec.elementAt(i));
			if ("#".equals(vnode.text)) return vnode;
		}
		
		// With exactly one candidate, it is used whatever its name.
		if (vec.size()==1) return (VariableNode) vec.get(0);
		
		for (int i=0; i<vec.size();i++) {
			VariableNode vnode = (VariableNode)(vec.elementAt(i));
			// A candidate that still resolves to a value, such as a construction element of the
			// same name, is passed over here.
			if (vnode.compute().isNull()) return vnode;
		}
		
		// if none of the variables are undefined, check for x, y and t
		for (int i=0; i<vec.size();i++) {
			VariableNode vnode = (VariableNode)(vec.elementAt(i));
			if ("x".equals(vnode.text)) return vnode;
		}
		
		for (int i=0; i<vec.size();i++) {
			VariableNode vnode = (VariableNode)(vec.elementAt(i));
			if ("y".equals(vnode.text)) return vnode;
		}

		for (int i=0; i<vec.size();i++) {
			VariableNode vnode = (VariableNode)(vec.elementAt(i));
			if ("t".equals(vnode.text)) return vnode;
		}
		
		
		return Kernel.variables.hashPlaceholder;
	}
	
	/*
	Draws the graph of a function depending on one complex variable.
	The variable is detected automatically. The range is taken from the
	current view unless start and stop are given.<br>
	Style options<br>
	-- size(dVal): draw curve with line width dVal<br>
	-- start(dVal): start value. Defaults to left end of view.<br>
	-- stop(dVal): end value. Defaults to right end of view.<br>
	-- pxlres(dVal): step size in pixels. Defaults 1.<br>
	-- extrema(extremaColor): draw maxima and minima with extremaColor. <br>
	-- minima(minimaColor): draw minima with minimaColor <br>
	-- maxima(maximaColor): draw maxima with maximaColor <br>
	-- zeros(zeroColor): draw zeros with zeroColor <br>
	-- inflections(inflectionColor): draw inflections with inflectionColor <br>
	-- curve(boolean): no connecting line if false <br>
	-- integral(integralColor): draw the area between the curve and integralzero <br>
	The minima, maxima, zeros and inflections are estimated from the
	sampled values and are not computed exactly.
	*/
	
	Complex s = new Complex();
	/**
	 * s2 is used when the expression is evaluated at interpolated marker positions, so s keeps the
	 * current sample.
	 */
	Complex s2 = new Complex();

	/**
	 * Marker color for minima; set by a minima or extrema list parameter.
	 */
	Vec minColor;

	/**
	 * Marker color for inflections; set by an inflections list parameter.
	 */
	Vec infColor;

	/**
	 * Marker color for zeros; set by a zeros list parameter.
	 */
	Vec zeroColor;
	
	/**
	 * Samples from min to max in steps of delta. For a view 400 pixels wide that spans x from -2
	 * to 2, with pxlres 1, delta is 4/401 ≈ 0.00998, which gives about 401 samples. Each real
	 * sample is joined to the previous one and can add an integral segment and markers.
	 */
	private void drawFunction() {
		// These settings are reset for each plot, so values from an earlier call do not carry over
		// unless the parameters set them again.
		realStepSize=1;
		// The y history starts as NaN, and every product or comparison with NaN is false, so no
		// zero, extremum or inflection is marked until enough real samples exist.
		double leastY=Double.NaN;
		double secondLeastY=Double.NaN;
		double thirdLeastY=Double.NaN;
		showZeros = false;
		showInf = false;
		showIntegral = false;
		curve = true;

		// Fallback step of 1 when no Euclidean view is found.
		double delta = 1;

		// The style arguments are read while the variable has no value. An alpha or color
		// expression in the variable that then yields no plain number or real vector is kept as a
		// per-sample formula.
		t.assignCopy(Undefined.VALUE);
		
		
		readStyleArguments();

		// Each Euclidean view overwrites min, max and delta, so the last one in the collection
		// decides the range. With none, min and max keep whatever values they held before.
		PortCollection pc = Kernel.getController().portManager;
		for (int i=0; i<pc.portCount() && !isAborted(); i++) {
			ViewPort vp = pc.getPort(i);

			if (vp instanceof EuclideanPort) {
				EuclideanPort ep = (EuclideanPort)vp;

				// The re1 components of these derived frame vectors give the left and right x
				// bounds of the view.
				leftTopVec.copyFrom(ep.frameTop).crossWith(Vec.UNIT_Y).invertThird();
				rightTopVec.copyFrom(ep.frameRight).crossWith(Vec.UNIT_Y).invertThird();
				
				min = leftTopVec.re1;
				max = rightTopVec.re1;

				int w = ep.getWidth();

				w = w + 1;
				
				// pxlres scales the step; with pxlres 2 the samples are two pixels apart.
				delta = realStepSize * (max-min)/w;
			}
		}

		
		// An explicit start or stop is applied after the view loop, so it overrides the view
		// bounds.
		if (hasStart) {
			min = startValue;
		}

		if (hasStop) {
			max = stopValue;
		}

		// hasDrawed denotes, whether we already drew
		// a point. If it's false, we go to the next
		// directly. if we already drew a point, we
		// create a line.
		boolean hasDrawed = false;
		
		// If max is not above min, the loop does not run and only endPath takes effect.
		for (double i=min; i<max; i=i+delta) {
			// u takes the previous sample's x before s moves on, which gives the segment's other
			// end.
			u.setTo(s);
			s.setReal(i);
			t.assignCopy(s);

			Numeric  result= args[0].compute();

			// The color and alpha formulas run after the variable holds the current x, so they can
			// change along the curve.
			applyDerivativeStyle();

			// Only real results are drawn. Any other sample draws nothing and leaves old and the y
			// history unchanged.
			if (
				result.getType()==2 &&
				((Complex)result).isReal() &&
				old.getType() == 2
			
			) {

				Complex a = (Complex)result;
				Complex b = (Complex)old;
				
				// The first real sample only seeds old, so segments start with the second real
				// sample.
				if (hasDrawed) {
					if (showIntegral) {
						// The integral segment gets its own style push and pop, so the integral
						// color does not carry over to the curve drawn next.
						Kernel.getRenderer().pushStyle();
						Kernel.getRenderer().setColor(integralColor);
						applyIntegralStyle();
						
						// Without an integralzero formula that yields a complex value, the area
						// reaches down to zero.
						Complex fct = integralZeroValue();
						
						// A vertical segment runs from the curve value to the zero value at the
						// current x; drawn at every sample, these segments fill the area. Y
						// components are stored negated, as in the other points built here.
						leftBottom.setComplex6(s.re, s.im, -a.re, -a.im, 1, 0);
						rightBottom.setComplex6(s.re, s.im, -fct.re, -fct.im, 1, 0);
						Kernel.getRenderer().drawSegment(leftBottom, rightBottom, false, null);
						Kernel.getRenderer().popStyle();
					}
									
					if (curve) {
						leftBottom.setComplex6(s.re, s.im, -a.re, -a.im, 1, 0);
						rightBottom.setComplex6(u.re, u.im, -b.re, -b.im, 1, 0);
						
						Kernel.getRenderer().drawSegment(
							leftBottom,
							rightBottom,
							false,
							null);
					}
					
				}
				hasDrawed = true;
				

				old.setTo((Complex)result);

				// Shift the history: leastY is the current y, and secondLeastY, thirdLeastY and
				// fourthLeastY lie one, two and three steps back.
				double fourthLeastY = thirdLeastY;
				thirdLeastY = secondLeastY;
				secondLeastY = leastY;
				leastY = ((Complex)result).re;

				// Markers are placed relative to s.re, the current x.
				drawSpecialPoints(leastY, secondLeastY, thirdLeastY, fourthLeastY, delta, s.re);

			}
		}
		// Pops the style pushed while the arguments were read, if one was pushed.
		endPath();
	}

	/**
	 * Evaluates the color and alpha formulas for the current sample. A result of the wrong type is
	 * ignored, leaving the previous color or alpha in effect.
	 */
	private void applyDerivativeStyle() {
		Numeric  result;
		if (hasColorFormula) {
			result = colorFormula.compute();
			if ((result.getType()==14) &&
				((FormulaList)result).isRealVector()) {
				Kernel.getRenderer().setColor((Vec)result.getContent());
			}
		}
			
		if (hasAlphaFormula) {
			result = alphaFormula.compute();
			if (result.getType()== 2) {
				double alpha = ((Complex)result).re;
				Kernel.getRenderer().setAlpha(alpha);
			}
		}
			
		
		
	}

	/**
	 * Per-sample color for the integral area, used when the integral parameter was neither a
	 * boolean nor a real vector.
	 */
	private void applyIntegralStyle() {
		if (hasIntegralFormula) {
			Numeric result = integralFct.compute();
			if ((result.getType()==14) &&
				((FormulaList)result).isRealVector()) {
				Kernel.getRenderer().setColor((Vec)result.getContent());
			}
		}
	}

	/**
	 * Lower edge of the integral area: the complex value of the integralzero formula, or
	 * Complex.ZERO otherwise.
	 */
	private Complex integralZeroValue() {
		if (hasIntegralZeroFormula) {
			Numeric result = integralZeroFormula.compute();
			if (result.getType()==2) {	
				return (Complex)result;
			}
		}
		return Complex.ZERO;
	}

	/**
	 * Marker color for maxima; set by a maxima or extrema list parameter.
	 */
	private Vec  extremaColor;
	
	/**
	 * Sampling range of the current plot, set from the view or the defaults and then overridden by
	 * start and stop.
	 */
	private double min;

	private double max;

	/**
	 * drawFunction does not reset showMin and showMax, so they keep their earlier state until a
	 * parameter sets them.
	 */
	private boolean showMin;

	private boolean showMax;

	private double startValue;

	private double stopValue;

	/**
	 * hasStart, hasStop and hasSize are never cleared, so once a parameter sets them they stay in
	 * force for later computes.
	 */
	private boolean hasStart;

	private boolean hasStop;

	/**
	 * Set by a positive steps parameter; the parametric curve then uses (max-min)/stepSize as its
	 * step.
	 */
	private boolean hasSize;

	private double stepSize;

	private boolean showZeros;

	private boolean showInf;

	private Vec  integralColor;

	private boolean showIntegral;

	/**
	 * Both integral formulas start as Undefined.VALUE and are evaluated only when their has-flag
	 * is set.
	 */
	private FormulaScript integralFct;
	private FormulaScript integralZeroFormula;

	/**
	 * Kept from a color parameter that was not a real vector; evaluated per sample while
	 * hasColorFormula is set.
	 */
	private FormulaScript colorFormula;

	private FormulaScript alphaFormula;

	/**
	 * hasColorFormula and hasAlphaFormula are cleared at the start of every readStyleArguments,
	 * unlike the two integral flags.
	 */
	private boolean hasColorFormula;

	private boolean hasAlphaFormula;

	private boolean hasIntegralFormula;

	private boolean hasIntegralZeroFormula;
	
	/**
	 * Scratch points reused for every segment and marker, so no point is allocated per sample.
	 */
	Vec leftBottom = new Vec();
	Vec rightBottom = new Vec();
	
	// marks zeros, extrema and inflections estimated from the last
	// four sampled values; x is the current position, delta the step
	private void drawSpecialPoints(double leastY, double secondLeastY,
			double thirdLeastY, double fourthLeastY, double delta, double x) {
			
		// The point size is set before any marker is drawn, so all markers share it.
		if (showZeros || showMin || showMax || showInf) {
			Kernel.getRenderer().setPointSize(3);
		}
	
		if (showZeros) {
			// A sign change or a zero between the last two samples marks a zero, placed by linear
			// interpolation. With y = -1 at x = 1, y = 1 at x = 2 and delta 1, xval = 2 +
			// 1*(1/(-1-1)) = 1.5.
			if (leastY*secondLeastY <= 0) {
				Kernel.getRenderer().setPointColor(zeroColor);

				double xval = x +
				delta*(leastY/(secondLeastY-leastY));
				
				// The zero marker sits on the x axis, with y set to 0.
				leftBottom.setComplex6(xval, 0,0,0, 1, 0);
				
				Kernel.getRenderer().drawPoint(leftBottom);
			}
		}


		if (showMin || showMax) {
			// A change of direction across the last three samples marks an extremum, and its x is
			// the vertex of the parabola through them. For y = (x-1)^2 sampled at 0, 1 and 2
			// (values 1, 0, 1, delta 1, x = 2): xpos = 2 - 1 + 0.5*(1-1)/(1-0+1) = 1.
			if ((leastY-secondLeastY)*(secondLeastY-thirdLeastY)<=0) {
				double xpos = x - delta + delta*0.5*
					(thirdLeastY-leastY)/(thirdLeastY-2*secondLeastY+leastY);
					
				Numeric ret;

				// The loop assigns s to the variable again before its next evaluation, so
				// overwriting the variable here only affects this marker.
				s2.setReal(xpos);
				t.assignCopy(s2);
				ret = args[0].compute();


				leftBottom.setComplex6(xpos, 0, -((Complex)ret).re,0, 1, 0);
			
					
				// If y1 + y3 < 2*y2, the middle value lies above the mean of its neighbours, which
				// is a maximum. In the example 1 + 1 > 0, so a minimum is drawn, and if the two
				// sides are equal no marker is drawn.
				if (leastY + thirdLeastY < 2*secondLeastY 
					&& showMax )	{
					Kernel.getRenderer().setPointColor(extremaColor);
					Kernel.getRenderer().drawPoint(leftBottom);
				}	
				if (leastY + thirdLeastY > 2*secondLeastY
					&& showMin )	{
					Kernel.getRenderer().setPointColor(minColor);
					Kernel.getRenderer().drawPoint(leftBottom);
				}
			}
		}
		
		if (showInf) {
			// A sign change of the second difference between the latest and the previous triple of
			// samples marks an inflection. It is placed at x - 1.5*delta, midway between the
			// centres of those triples at x - delta and x - 2*delta.
			if ((leastY-2*secondLeastY+thirdLeastY)*(secondLeastY-2*thirdLeastY+fourthLeastY) <=0) {
				double xpos = x -1.5*delta;
				
				Numeric ret;

				s2.setReal(xpos);
				t.assignCopy(s2);
				ret = args[0].compute();


				leftBottom.setComplex6(xpos, 0, -((Complex)ret).re,0, 1, 0);
			
				Kernel.getRenderer().setPointColor(infColor);

				Kernel.getRenderer().drawPoint(leftBottom);
			}
		}
		
	
		
		
	}
	
	
	/*
	Draws a parametric curve, depending on a single
	complex variable. The variable is detected automatically.
	<br>

	Style options<br>
	-- start(dVal): start value. Defaults 0<br>
	-- stop(dVal): end value. Defaults 100<br>
	-- steps(dVal): number of steps. Without it, the step size is 0.1.<br>
	-- size(dVal): Line width.<br>
	*/
	private void drawParametricCurve() {
		// Unlike drawFunction, the style arguments are read while the variable still holds the
		// trial value from compute.
		this.readStyleArguments();
		
		boolean hasDrawed = false;
				
		// The default range 0 to 100 with step 0.1 gives 1000 samples. With steps N the step is
		// (max-min)/N; for example start 0, stop 10 and steps 50 give delta 0.2.
		double delta=0.1;
		double i;
		
		min=0;
		max=100;

		if (hasStart) {
			min = startValue;
		}

		if (hasStop) {
			max = stopValue;
		}
		
		if (hasSize) {
			delta=(max-min)/stepSize;
		}

		
		
		for (i=min; i<max; i+=delta) {
			u.setTo(s);
			s.setReal(i);
			t.assignCopy(s);

			Numeric  result= args[0].compute();

			applyDerivativeStyle();
			
			// Samples that are not pairs are skipped without breaking the chain, because old2
			// keeps the last point drawn.
			if (result.getType()==14) {
				if (((FormulaList)result).isPair()) {
					Vec2 abovev = ((FormulaList)result).toVec2();

					// old2 is read before it is overwritten below, so it still holds the previous
					// point.
					Vec2 beforev = old2;
				
					if (hasDrawed) {
						leftBottom.setComplex6(abovev.re1, abovev.im1, -abovev.re2, -abovev.im2, 1, 0);
						rightBottom.setComplex6(beforev.re1, beforev.im1, -beforev.re2, -beforev.im2, 1, 0);
						Kernel.getRenderer().drawSegment(leftBottom, rightBottom, false, null);
					}

					hasDrawed = true;

					old2.setFrom(abovev);
				}
			}
		}
		
		endPath();
	}

	/**
	 * Evaluates each named parameter once and maps it onto fields or renderer state, ignoring
	 * values of the wrong type. The first parameter that changes the renderer style pushes a style
	 * through startPathOnce. color and alpha accept either a plain value, applied at once, or any
	 * other non-null expression, kept as a per-sample formula.
	 */
	protected void readStyleArguments() {
		baseStyle = false;
		hasColorFormula = false;
		hasAlphaFormula = false;
		
		for (int j=0; j<getParameters().size(); j++) {
			ParamFormula param = (ParamFormula)getParameters().get(j);
			String name  = param.getName();
			Numeric value = param.args[0].compute();
			
			if ("size".equals(name) &&
				(value.getType()==2)) {
				
				baseStyle = startPathOnce(baseStyle);
				Kernel.getRenderer().setLineWidth(((Complex)value).re);
			}
			
			if ("alpha".equals(name)) { 
				if (value.getType()==2) {
					baseStyle = startPathOnce(baseStyle);
					Kernel.getRenderer().setAlpha(((Complex)value).re);
				} else if (!param.args[0].isNull()) {
					baseStyle = startPathOnce(baseStyle);
					alphaFormula = param.args[0];
					hasAlphaFormula = true;
				}
			}
			
			if ("color".equals(name)) {
				if (value.getType()==14 &&
					((FormulaList)value).isRealVector()) {
					baseStyle = startPathOnce(baseStyle);
					Kernel.getRenderer().setColorFromList((FormulaList)value);
				} 
				else if (!param.args[0].isNull()) {
					baseStyle = startPathOnce(baseStyle);
					colorFormula = param.args[0];
					hasColorFormula = true;
				}

			}
			
			// Only the real part of start and stop is used.
			if ("start".equals(name) &&
				(value.getType()==2)) {
						hasStart = true;
						startValue = ((Complex)value).re;
			}	
			
			if ("stop".equals(name) &&
				(value.getType()==2)) {
				hasStop = true;
				stopValue = ((Complex)value).re;
			}	
			
			// Zero or negative values of steps and pxlres are ignored.
			if ("steps".equals(name) &&
				(value.getType()==2) && ((Complex)value).re > 0) {
				hasSize = true;
				stepSize = ((Complex)value).re;
			}	

			if ("pxlres".equals(name) &&
				(value.getType()==2) && ((Complex)value).re > 0) {
				realStepSize = ((Complex)value).re;
			}	

			// Type 1 values are cast to BooleanValue for the on/off switches.
			if ("curve".equals(name) &&
				(value.getType()==1)) {
				curve = ((BooleanValue)value).value;
			}	

			// As a boolean, extrema switches both marker kinds; as a list, it turns both on and
			// colors both.
			if ("extrema".equals(name) &&
				(value.getType()==1)) {
				showMin = ((BooleanValue)value).value;
				showMax = ((BooleanValue)value).value;
			}	
			
			if ("extrema".equals(name) &&
				(value.getType()==14)) {
				showMin = true;
				showMax = true;
				minColor.setFromFormula((FormulaList)value);
				extremaColor.setFromFormula((FormulaList)value);
			}	
			
			// maxima and minima affect only their own kind. Parameters are read in order, so a
			// later one overrides an earlier extrema.
			if ("maxima".equals(name) &&
				(value.getType()==1)) {
				showMax = ((BooleanValue)value).value;
			}	

			if ("maxima".equals(name) &&
				(value.getType()==14)) {
				showMax = true;
				extremaColor.setFromFormula((FormulaList)value);
			}	

			if ("minima".equals(name) &&
				(value.getType()==1)) {
				showMin = ((BooleanValue)value).value;
			}	
			if ("minima".equals(name) &&
				(value.getType()==14)) {
				showMin = true;
				minColor.setFromFormula((FormulaList)value);
			}	
			if ("zeros".equals(name) &&
				(value.getType()==1)) {
				showZeros = ((BooleanValue)value).value;
			}	
			if ("zeros".equals(name) &&
				(value.getType()==14)) {
				showZeros = true;
				zeroColor.setFromFormula((FormulaList)value);
			}	
			
			if ("inflections".equals(name) &&
				(value.getType()==1)) {
				showInf = ((BooleanValue)value).value;
			}	
			if ("inflections".equals(name) &&
				(value.getType()==14)) {
				showInf = true;
				infColor.setFromFormula((FormulaList)value);
			}	

			// integral as a boolean switches the area on or off, a real vector sets its color, and
			// any other non-null expression becomes a per-sample color formula.
			if ("integral".equals(name) &&
				(value.getType()==1)) {
				showIntegral = ((BooleanValue)value).value;
			}

			if ("integral".equals(name)) {
				if (value.getType()==14 &&
					((FormulaList)value).isRealVector()) {
					integralColor.setFromFormula((FormulaList)value);
					showIntegral = true;
				}
				else if (value.getType()!=1 && !param.args[0].isNull()) {
					integralFct = param.args[0];
					hasIntegralFormula = true;
					showIntegral = true;
				}

			}

			// integralzero is always kept as a formula and evaluated at each sample.
			if ("integralzero".equals(name)) {
				if (!param.args[0].isNull()) {
					integralZeroFormula = param.args[0];
					hasIntegralZeroFormula = true;
				}
			}
		}
		
		
	}

	// curve draw / don't draw connecting curve
	private boolean curve = true;

	// step size in pixels
	private double realStepSize;

	Complex old = new Complex();
	Vec2 old2 = new Vec2();

	// used to find the visible x range of a view
	Vec leftTopVec = new Vec();
	Vec rightTopVec = new Vec();
	

	/**
	 * True once a style has been pushed for this plot, so endPath knows to pop it.
	 */
	private boolean baseStyle;
	
	/**
	 * Pushes a renderer style only while the flag is still false and returns true to set it, so at
	 * most one push per readStyleArguments run pairs with the pop in endPath.
	 */
	private boolean startPathOnce(boolean baseStyle) {
		if (!baseStyle) 
			Kernel.getRenderer().pushStyle();
		return true;
	}
	
	private void endPath() {
		if (baseStyle)
			Kernel.getRenderer().popStyle();
	}

}
