/*
 * Builds translation matrices from the pair argument's two components, gives forward and inverse
 * matrices to the renderer as its transform, and returns the pair as a value. Non-pair values
 * signal an error.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Matrix;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec2;

public class TranslationMatrix extends Formula {

	public TranslationMatrix(FormulaContext context) {
		super(context);		
	}
	
	/**
	 * Kept as fields and refilled on each call rather than created anew.
	 */
	Matrix matrixForward = new Matrix() ;
	Matrix matrixInverse = new Matrix() ;
	

	@Override
	public Numeric compute()     {
		if (args[0].isUndefined()) return Undefined.VALUE;		
		
		Numeric c = evaluateArg(args[0]);							  
		
		if (c.getType()==14 && ((FormulaList) c).isPair()) {
						
			Vec2 v = ((FormulaList) c).asVec2();
			
			// The pair's first component appears positive and its second negated here. The inverse
			// below flips both signs.
			matrixForward.set(1.0, 0.0,0.0,0.0,
						   	v.re1,v.im1,0.0,0.0,
						   	1.0, 0.0,-v.re2,-v.im2,
						   	0.0, 0.0,0.0, 0.0,
						   	1.0, 0.0);			
			
			matrixInverse.set(1.0, 0.0,0.0,0.0,
						   	-v.re1,-v.im1,0.0,0.0,
						   	1.0, 0.0,v.re2,v.im2,
						   	0.0, 0.0,0.0, 0.0,
						   	1.0, 0.0);									   	
						   	
			context.getRenderer().setTransform(matrixForward, matrixInverse);
			
			return v.toValue();
		}				
							
		signalError();
		
		return Undefined.VALUE;
	}
}
