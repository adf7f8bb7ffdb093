/*
 * Draws a line segment between two endpoint lists. compute converts both to Vecs and returns early
 * on a degenerate endpoint. It then reads the modifiers, which push the painter state once if
 * needed, and negates the imaginary parts. From the endpoints it derives a third vector, draws the
 * segment and pops the state. The result is always Undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class LineFormula extends Formula{
	public LineFormula(FormulaContext owner) {
		super(owner);
	}

	/**
	 * These are reused buffers, so no vectors are allocated per call; their contents are valid
	 * only during one compute.
	 */
	private Vec startVec = new Vec();
	private Vec endVec = new Vec();
	private Vec offsetVec = new Vec();
	private Vec deltaVec = new Vec();

	/**
	 * True once readAttributes has pushed the painter state in the current call.
	 */
	boolean changed;
	
	@Override
	public Numeric compute() {
		if(args[0].isNull() || args[1].isNull())
			return Undefined.VALUE;
				
		Numeric arg1 = evaluateArg(args[0]);
		Numeric arg2 = evaluateArg(args[1]);
			
		if(!(arg1.getType() == 14 && arg2.getType() == 14)){
			reportUndefined();
			return Undefined.VALUE;
		}
		else{
			
			 startVec.setFromFormula((FormulaList)arg1);
			 endVec.setFromFormula((FormulaList)arg2);
			
			// A degenerate endpoint returns before readAttributes, so no state has been pushed and
			// no pop is needed.
			if(startVec.isDegenerate() || endVec.isDegenerate())
				return Undefined.VALUE;
			
			readAttributes();
			
			startVec.negateImaginary();
			endVec.negateImaginary();

			
			// deltaVec is a scratch copy, so startVec is not altered by invertThird before
			// drawSegment uses it. The third vector is invertThird(start) plus invertThird(end),
			// normalized by normalizeLargest.
			deltaVec.copyFrom(startVec).invertThird();
			offsetVec.copyFrom(endVec).invertThird().add(deltaVec).normalizeLargest();

			kernel.getPainter().drawSegment(startVec, endVec, offsetVec);
			
			endChange();
			return Undefined.VALUE;
		}
	}
	
	private void endChange(){
		if(changed){
			kernel.getPainter().popState();
		}

	}

	private void readAttributes(){
		changed=false;
		for (int i=0; i<getModifiers().size(); i++) {
			ParamFormula lf = (ParamFormula)getModifiers().get(i);
			String name = lf.getName();
			// Unlike the endpoints, modifier values are computed directly rather than through
			// evaluateArg.
			Numeric val = lf.args[0].compute();
			// size and linesize are aliases, as are color and linecolor; when both appear, the
			// later modifier wins.
			if(name.equals("size") && val.getType()==2){
				changed=beginChange(changed);
				kernel.getPainter().setLineSize(((Complex)val).re);
			}
			if(name.equals("linesize") && val.getType()==2){
				changed=beginChange(changed);
				kernel.getPainter().setLineSize(((Complex)val).re);
			}
			if(name.equals("alpha") && val.getType()==2){
				changed=beginChange(changed);
				kernel.getPainter().setAlpha(((Complex)val).re);
			}
			if(name.equals("color") && val.getType()==14){
				changed=beginChange(changed);
				kernel.getPainter().setLineColor((FormulaList)val);
			}
			if(name.equals("linecolor") && val.getType()==14){
				changed=beginChange(changed);
				kernel.getPainter().setLineColor((FormulaList)val);
			}
		}

	}

	// saves the painter state once, before the first attribute changes it
	private boolean beginChange(boolean c){
		if(!c){
			kernel.getPainter().pushState();
		}
		return true;
	}

}
