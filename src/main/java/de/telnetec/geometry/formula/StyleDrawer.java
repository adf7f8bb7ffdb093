/*
 * Draws a point, a line or a segment depending on the shape of the first argument's value, after
 * modifiers have adjusted the painter. compute reads the modifiers first, pushing the painter
 * state once if any changes it. It then draws through drawElement and pops the state in endChange.
 * isDrawable and isSegment decide whether a two-entry list counts as a segment between two
 * drawable endpoints.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;

public class StyleDrawer extends Formula {
	public StyleDrawer(FormulaContext owner) {
		super(owner);
	}

	Vec v1 = new Vec();
	Vec v2 = new Vec();
	Vec v3 = new Vec();
	Vec swap=new Vec();
	boolean changed;

	protected void drawElement(Numeric arg){
		// A real point element is used with its coordinates unchanged, while list inputs below
		// have their imaginary parts negated.
		if(arg.getType() == 11 && ((PGElement)arg).isReal()){
			v1.copyFrom(((PointPosition)arg).coords);
			kernel.getPainter().drawPoint(v1);
		}else if(arg.getType()==14 && ((FormulaList)arg).isVector2()) {
			arg.toVec(v1);
			kernel.getPainter().drawPoint(v1);
		}else if(arg.getType()==14 && ((FormulaList)arg).isVector3()) {
			// A 3-vector is negated and normalized; mode 0 or 1 draws a point, mode 2 draws a
			// line, and any other mode draws nothing.
			Vec arg2=((FormulaList)arg).toVec();
			v1.copyFrom(arg2);
			v1.negateImaginary();
			v1.normalizeLargest();
			if (arg2.mode==1 || arg2.mode==0)
				kernel.getPainter().drawPoint(v1);
			if (arg2.mode==2)
				kernel.getPainter().drawLine(v1,(de.telnetec.ports.Appearance)null);
		}else if(arg.getType() == 14 && isSegment((FormulaList)arg)){
			Numeric v1t = (Numeric)((FormulaList)arg).get(0);
			Numeric v2t = (Numeric)((FormulaList)arg).get(1);
			// Each endpoint is either a real point element, copied as is, or a vector list,
			// converted and negated like the branches above.
			if(v1t.getType() == 11 && ((PGElement)v1t).isReal())
				v1.copyFrom(((PointPosition)v1t).coords);
			else{
				v1.setFromFormula((FormulaList)v1t);
				v1.negateImaginary();
			}
			if(v2t.getType() == 11 && ((PGElement)v2t).isReal())
				v2.copyFrom(((PointPosition)v2t).coords);
			else{
				v2.setFromFormula((FormulaList)v2t);
				v2.negateImaginary();
			}
			// swap is scratch, so v1 keeps its value for drawSegment; the third vector is
			// invertThird(v1) plus invertThird(v2), normalized by normalizeLargest.
			swap.copyFrom(v1).invertThird();
			v3.copyFrom(v2).invertThird().add(swap).normalizeLargest();
			kernel.getPainter().drawSegment(v1,v2,v3);
		}
	}	
	
	public boolean isDrawable(Numeric arg){
		if(arg.getType() == 11 && ((PGElement)arg).isReal())
			return true;
		if(arg.getType() != 14)
			return false;
		else{
			FormulaList l = (FormulaList)arg;
			// && binds tighter than ||, so any 2-vector is drawable but a 3-vector only with kind
			// 0 or 1.
			if(l.isVector2() || l.isVector3() && (l.kind==1 || l.kind==0))
				return true;
			else
				return false;
		}
	}
	
	public boolean isSegment(FormulaList arg){
		if(arg.size()!=2)
			return false;
		else{
			Numeric f1 = ((Numeric)arg.get(0));
			Numeric f2 =((Numeric)arg.get(1));
			if(isDrawable(f1) && isDrawable(f2))
				return true;
			else
				return false;
		}
	}
	
	@Override
	public Numeric compute() {
		if(args[0].isNull())
			return Undefined.VALUE;
				
		// Attributes are read before the argument is evaluated, so the state may be pushed even
		// when nothing is drawn; endChange still pops it.
		readAttributes();
				
		Numeric arg = evaluateArg(args[0]);
		drawElement(arg);
		
		endChange();
		return Undefined.VALUE;
	}

	// saves the painter state once, before the first attribute changes it
	private boolean beginChange(boolean c){
		if(!c){
			kernel.getPainter().pushState();
		}
		return true;
	}

	protected void readAttributes() {
		changed=false;
		for (int i=0; i<getModifiers().size(); i++) {
			ParamFormula lf = (ParamFormula)getModifiers().get(i);
			String name = lf.getName();
			Numeric val = lf.args[0].compute();
			// size sets both point and line size, while linesize and pointsize set only one; a
			// later modifier overrides an earlier one.
			if("size".equals(name) && val.getType()==2){
				changed=beginChange(changed);
				kernel.getPainter().setPointSize(((Complex)val).re);
				kernel.getPainter().setLineSize(((Complex)val).re);
			}
			if("linesize".equals(name) && val.getType()==2){
				changed=beginChange(changed);
				kernel.getPainter().setLineSize(((Complex)val).re);
			}
			if("pointsize".equals(name) && val.getType()==2){
				changed=beginChange(changed);
				kernel.getPainter().setPointSize(((Complex)val).re);				
			}
			if("alpha".equals(name) && val.getType()==2){
				changed=beginChange(changed);
				kernel.getPainter().setAlpha(((Complex)val).re);
			}
			// color sets both point and line colors; linecolor and pointcolor set one each.
			if("color".equals(name) && val.getType()==14){
				changed=beginChange(changed);
				kernel.getPainter().setPointColor((FormulaList)val);
				kernel.getPainter().setLineColor((FormulaList)val);
			}
			if("linecolor".equals(name) && val.getType()==14){
				changed=beginChange(changed);
				kernel.getPainter().setLineColor((FormulaList)val);
			}
			if("pointcolor".equals(name) && val.getType()==14){
				changed=beginChange(changed);
				kernel.getPainter().setPointColor((FormulaList)val);
			}
			// noborder is the inverse of border; when both are given, they apply in modifier
			// order.
			if("noborder".equals(name) && val.getType()==1){
				changed=beginChange(changed);
				kernel.getPainter().setBorder(!((BooleanValue)val).value);
			}
			if("border".equals(name) && val.getType()==1){
				changed=beginChange(changed);
				kernel.getPainter().setBorder(((BooleanValue)val).value);
			}
		}		
	}

	protected void endChange(){
		if(changed){
			kernel.getPainter().popState();
		}

	}
	
}
