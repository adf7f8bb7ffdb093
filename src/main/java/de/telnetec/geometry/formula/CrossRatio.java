/*
 * Computes the cross ratio of four arguments. They may be four complex numbers, or four point
 * lists that are first mapped to complex numbers. Any other mix of argument types signals an error
 * and yields Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class CrossRatio extends Formula {
	public CrossRatio(FormulaContext context) {
		super(context);		
	}	


	/**
	 * Scratch values reused by every compute call to hold the point arguments after conversion.
	 */
	Complex z1 = new Complex();
	Complex z2 = new Complex();
	Complex z3 = new Complex();
	Complex z4 = new Complex();
	

	@Override
	public Numeric compute()     {
		
		Numeric v1 = evaluateArg(args[0]);
		Numeric v2 = evaluateArg(args[1]);
		Numeric v3 = evaluateArg(args[2]);
		Numeric v4 = evaluateArg(args[3]);
		
		if (v1.getType()==2 && v2.getType()==2 && v3.getType()==2 && v4.getType()==2) {
			Complex z = newComplex();
			z.setCrossRatio((Complex)v1,(Complex)v2,(Complex)v3,(Complex)v4);
			return z;		
		}

		// This if has no braces, so the point check runs only when all four arguments are lists.
		// Otherwise control falls through to the error.
		if (v1.getType()==14 && v2.getType()==14 && v3.getType()==14 && v4.getType()==14) 
		if (((FormulaList) v1).isPoint() && ((FormulaList) v2).isPoint() &&
			 ((FormulaList) v3).isPoint() && ((FormulaList) v4).isPoint()) {
			Complex z = newComplex();
			
			Vec q = ((FormulaList)v1).asVec();
			// Each point vector is set from (re1 - im2, im1 + re2). For example, re1=3, im1=0,
			// re2=2, im2=1 gives (2, 2).
			z1.set(q.re1-q.im2, q.im1+q.re2);
			q = ((FormulaList)v2).asVec();
			z2.set(q.re1-q.im2, q.im1+q.re2);
			q = ((FormulaList)v3).asVec();
			z3.set(q.re1-q.im2, q.im1+q.re2);
			q = ((FormulaList)v4).asVec();
			z4.set(q.re1-q.im2, q.im1+q.re2);
			
			z.setCrossRatio(z1,z2,z3,z4);			
			return z;		
		}
		
					
		signalError();
		
		return Undefined.VALUE;
	}
}
