/*
 * Fills a polygon through the painter. The first argument is evaluated to a list, and each entry
 * that is a point becomes a vertex. The named child parameters "alpha" and "color" are re-read on
 * every compute before drawing. An alpha below 0.9 sends the vertices down the painter's
 * transparent path; otherwise the opaque path is used. The formula always returns Undefined, so it
 * acts only through drawing.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class ColorFormula extends Formula {

	public ColorFormula(FormulaContext kernel) {
		super(kernel);
	}

	/**
	 * tmpVec is reused as scratch for every vertex copy.
	 */
	Vec tmpVec=new Vec(), spareVec=new Vec();
	Complex alphaValue=null;Vec colorValue=null;
	
	/**
	 * Does nothing unless num has kind 14. Entries that are not points are skipped, and fill runs
	 * only if at least one vertex was added, so an empty list draws nothing.
	 */
	protected void applyColor(Numeric num) {
		if (num.getKind() != 14)
			return;
		// With no alpha parameter, alphaValue is null and the opaque branch runs; alpha 0.5 goes
		// transparent and 0.95 goes opaque.
		if (alphaValue != null && alphaValue.re < .9) {
			FormulaList d = (FormulaList)num;
			boolean found=false;
			for (int i = 0; i<d.size();i++) {
				Numeric num2=(Numeric) d.get(i);
				if (num2.getKind() == 14
			     	&& ((FormulaList)num2).isPoint()) {
					num2.copyTo(tmpVec);
					FormulaContext.painter.addTransparentVertex(tmpVec);
					found=true;
				}
			}
			if (found)
				FormulaContext.painter.fillTransparent(colorValue, alphaValue);
		} else {
			FormulaList d = (FormulaList)num;
			boolean found=false;
			for (int i = 0; i<d.size();i++) {
					Numeric num2=(Numeric) d.get(i);
					if (num2.getKind() == 14
				     &&  ((FormulaList)num2).isPoint()) {
						num2.copyTo(tmpVec);
						FormulaContext.painter.addVertex(tmpVec);
						found=true;
					}
			}
			if (found)
				FormulaContext.painter.fill(colorValue, alphaValue);
		}
	}

	@Override
	public Numeric compute() {
		if (args[0].isNull())
			return Undefined.VALUE;
		Numeric num = evaluateArg(args[0]);
		readSettings();
		applyColor(num);
		return Undefined.VALUE;
	}

	protected void readSettings() {
		// Both values are reset first, so a parameter removed since the last call does not keep
		// its old value. A parameter of the wrong kind also leaves its value null.
		colorValue=null; alphaValue=null;
		for (int i=0;i<getChildren().size();i++) {
			ParamFormula pf=(ParamFormula)getChildren().get(i);
			String name = pf.getName();
			Numeric num = pf.args[0].compute();
			if ("alpha".equals(name)) 
				if (num.getKind()==2)
					alphaValue=new Complex((Complex)num);
			if ("color".equals(name)) {
				if (num.getKind()==14) {
					colorValue=new Vec();
					((FormulaList)num).copyTo(colorValue);
				}
			}
		}
	}

}
