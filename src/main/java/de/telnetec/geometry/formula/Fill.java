/*
 * Fills a circle from a point-list centre and a radius, wrapped in optional renderer styling from
 * the alpha and color parameters. readFillParams saves the renderer once before the first style
 * change and sets hasFill. endFill restores only in that case, so save and restore stay paired.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class Fill extends Formula {

	public Fill(FormulaContext context) {
		super(context);		
	}	

	private Vec vecA = new Vec();
	private Vec vecC = new Vec();
	private Vec vecD = new Vec();
	private Vec vecE = new Vec();
	private Vec2 vecB = new Vec2();
	/**
	 * True when readFillParams has saved renderer state that endFill must restore. It is reset on
	 * every fill.
	 */
	boolean hasFill;
	 
	
	@Override
	public Numeric compute() {
		if (args[0].isUndefined() ||
				args[1].isUndefined())
				return Undefined.VALUE;
			
			Numeric p1 = evaluateArg(args[0]);
						
			Numeric p2 = evaluateArg(args[1]);
					
			// Only a list centre with a complex radius is drawn, and the radius uses only its real
			// part.
			if (p1.getType() == 14 &&
				p2.getType() == 2)   {
				readFillParams();
	
				
				p1.toVec(vecA); 
				 							
				context.getRenderer().fillCircle(vecA,
					((Complex) p2).re);
				
				endFill();
				
				return Undefined.VALUE;
			}
			

			signalError();
			
			return Undefined.VALUE;
	} 
	
	private void endFill() {
		if (hasFill)
			context.getRenderer().restore();
			
	}
	
	
	private void readFillParams()
	{
	
		hasFill = false;
		for (int i=0; i<getParams().size(); i++)
		{
			ParamFormula g = (ParamFormula) getParams().get(i);
			String p = g.getName();								
			Numeric x = g.args[0].evaluate();
				
			if (p.equals("alpha")&&(x.getType() == 2))
			{
				hasFill = startFillOnce(hasFill);
				context.getRenderer().setAlpha(((Complex) x).re);					
			}						
			if (p.equals("color")&&(x.getType() == 14))
			{
				hasFill = startFillOnce(hasFill);
				context.getRenderer().setColorFromList((FormulaList) x);						
			}						
				
		}
	
	}
	
	/**
	 * Saves renderer state only on the first style parameter and always returns true, so several
	 * parameters still need just one restore.
	 */
	private boolean startFillOnce (boolean hasFill) {
		if(!hasFill)
			context.getRenderer().save();
		return true;
	}

}
