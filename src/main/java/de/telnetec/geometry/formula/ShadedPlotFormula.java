/*
 * Fills a region with a sampled color plot. compute saves the x and y variables, calls render and
 * restores them afterwards. render reads the modifiers and takes the corner vectors from the
 * second and third arguments. It then hands a ColorSampler over this formula to the painter with a
 * start and a final resolution. updateDependencies derives the current alpha from either the
 * static value or an alpha formula, and the clamp helpers keep values in 0..1.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class ShadedPlotFormula extends Formula {
	public ShadedPlotFormula(FormulaContext owner) {
		super(owner);
	}

	Complex xValue = new Complex();
	Complex yValue = new Complex();
	Vec startPoint = new Vec();
	Vec endPoint = new Vec();
	Vec stepPoint = new Vec();
	Vec midPoint = new Vec();
	Vec rangePoint = new Vec();
	Vec auxPoint = new Vec();
	
	/**
	 * Both values persist across calls and change only through the pxlres and startres modifiers.
	 */
	double pixelResolution=2, startResolution=-1;
	double alpha=1;
	double alphaInput=1;
	
	Vec2 rangeStart = new Vec2();
	Vec2 rangeEnd = new Vec2();
	
	FormulaList coordinates = new FormulaList();
	boolean alphaIsDynamic;
	FormulaScript alphaFormula = Undefined.VALUE;
	
	@Override
	public Numeric compute() {
		if(args[0].isNull()) return Undefined.VALUE;

		// x and y are pushed around render and popped afterwards, so rendering can bind
		// them and the outer values come back.
		kernel.variables.xVar.push();
		kernel.variables.yVar.push();
		
		render();
		
		kernel.variables.xVar.pop();
		kernel.variables.yVar.pop();
		
		return Undefined.VALUE;
	}

	private void render(){
		readAttributes();
		
		Vec first,last;
		first=new Vec();
		last=new Vec();

		// Fills the two corner vectors from the evaluated second and third arguments.
		evaluateArg(args[1]).toVec(first);
		evaluateArg(args[2]).toVec(last);
		
		ColorSampler script = new ColorSampler(this);

		// With pxlres 2 and no startres, max(2, -1) gives 2; startres 8 gives 8. The result is
		// stored, so startResolution never drops below an earlier value.
		startResolution=Math.max(pixelResolution,startResolution);
		
		// Both resolutions are truncated to int, so 2.5 becomes 2.
		kernel.getPainter().drawColorPlot(first,last,script,(int) startResolution,(int) pixelResolution);
	}
	/**
	 * Starts from the static alphaInput each time; a dynamic formula that does not yield type 2
	 * leaves that value, and the result is clamped, so 1.4 gives 1.
	 */
	final void updateDependencies(){
		alpha = alphaInput;
		if(alphaIsDynamic && !alphaFormula.isNull()){
			Numeric dyn = alphaFormula.compute();
			if( dyn.getType() == 2)
				alpha = ((Complex)dyn).re;
		}
		if(alpha>1) alpha=1;
		if(alpha<0) alpha=0;
	}
	
	
	
	/**
	 * Clamps each of the three real parts to 0..1 in place; null is ignored.
	 */
	void clampColor(Vec v){
		if(v==null) return;
		if(v.re1>1) v.re1=1;
		if(v.re1<0) v.re1=0;
		if(v.re2>1) v.re2=1;
		if(v.re2<0) v.re2=0;
		if(v.re3>1) v.re3=1;
		if(v.re3<0) v.re3=0;
	}
	void clampGray(Complex c){
		if(c==null) return;
		if(c.re>1) c.re=1;
		if(c.re<0) c.re=0;
	}
	
	private void readAttributes(){
		dirty=false;
		
		// Reset so that a call without a real alpha modifier starts from opaque 1.
		alphaInput=1;
		
		for (int i=0; i<getModifiers().size(); i++) {
			ParamFormula lf = (ParamFormula)getModifiers().get(i);
			String name = lf.getName();

			Numeric value = lf.args[0].compute();
			
			// A real alpha is used as given. Any other non-null argument is kept as a formula and
			// evaluated later in updateDependencies.
			if("alpha".equals(name)) {
				if( value.getType() == 2)
					alphaInput = ((Complex)value).re;
				else
				if( !lf.args[0].isNull()){
					alphaFormula = lf.args[0];
					alphaIsDynamic=true;
				}
			}
			if("pxlres".equals(name) && value.getType()==2){
				pixelResolution=((Complex)value).re;
			}else if("startres".equals(name) && value.getType()==2){
				startResolution=((Complex)value).re;
			}
			
		}
	}
	
	boolean dirty;
}
