/*
 * Draws the first argument's value as text at a position taken from the second argument, using
 * modifiers for size, color, alpha, font, offset and alignment. compute evaluates both arguments
 * and tries a Vec2 conversion of the position before a Vec conversion. Only when one succeeds does
 * it read the modifiers, move the painter, draw the formatted text and call endChange.
 * readAttributes pushes the painter state before the first modifier that changes it, and endChange
 * pops it, so painter settings do not leak to later drawing. The offsets, alignment, bold, italics
 * and family live in fields that keep their values between calls unless a modifier sets them
 * again.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class DrawFormula extends Formula {
	public DrawFormula(FormulaContext owner) {
		super(owner);
	}

	Vec vector = new Vec();
	
	/**
	 * Pixel offsets of the text, set by x_offset, y_offset or offset; readAttributes does not
	 * reset them.
	 */
	int xOffset,yOffset;

	/**
	 * 0 is left, 1 is center and 2 is right, as set by the align modifier; the field starts at 0.
	 */
	int alignment;
	
	boolean bold=false;
	boolean italics=false;
	String family="SansSerif";
	
	@Override
	public Numeric compute() {
		if(args[0].isNull() || args[1].isNull())
			return Undefined.VALUE;
				
		Numeric position = evaluateArg(args[0]);
		Numeric str = args[1].compute();
		
		// Only a type-14 list is accepted as a position; the result is always Undefined, since the
		// drawing itself is the effect.
		if(position.getType() == 14){
			Vec2 poso= ((FormulaList)position).toVec2();
			if(poso!=null){
				// Attributes are read only after a usable position exists, so the painter state is
				// pushed only when text is actually drawn and endChange can pop it.
				readAttributes();
				vector.set(poso.re1,poso.im1,-poso.re2,-poso.im2,1,0);
				kernel.getPainter().moveTo(vector);				
				kernel.getPainter().drawText(str.format(kernel.getSettings().precision), xOffset,yOffset,alignment,kernel.getPainter().getTextSize(),bold,italics,family);
				// Pops the state pushed by readAttributes so that size, color and alpha apply to
				// this text only.
				endChange();
			} else {
				Vec pos=((FormulaList)position).toVec();
				if (pos!=null) {
					readAttributes();
					vector.copyFrom(pos).negateImaginary();
					kernel.getPainter().moveTo(vector);
					kernel.getPainter().drawText(str.format(kernel.getSettings().precision), xOffset,yOffset,alignment,kernel.getPainter().getTextSize(),bold,italics,family);
					endChange();	
				}
			}
		}else
			reportUndefined();

		return Undefined.VALUE;
	}

	boolean stateChanged;
	// saves the painter state once, before the first attribute changes it
	private boolean beginChange(boolean c){
		if(!c){
			kernel.getPainter().pushState();
		}
		return true;
	}
	
	void readAttributes() {
		// Reset on each call so the state is pushed at most once per call and popped only if it
		// was pushed.
		stateChanged=false;
		for (int i=0; i<getModifiers().size(); i++) {
			ParamFormula lf = (ParamFormula)getModifiers().get(i);
			String name = lf.getName();
			Numeric val = evaluateArg(lf.args[0]);

			// Each modifier is matched by both name and value type; a value of the wrong type is
			// ignored without error.
			if(val.getType()==2 && name.equals("size")){
				stateChanged=beginChange(stateChanged);
				kernel.getPainter().setTextSize(((Complex)val).re);
			}
			if(val.getType()==2 && name.equals("x_offset")){
				// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
				xOffset=(int)((Complex)val).re;
			}
			if(val.getType()==2 && name.equals("y_offset")){
				yOffset=(int)((Complex)val).re;
			}
			// offset takes x from re1 and y from re2; a list that cannot become a Vec2 leaves both
			// offsets unchanged.
			if(val.getType()==14 && name.equals("offset")) {
				Vec2 ofs = ((FormulaList)val).toVec2();
				if (ofs!=null) {
					xOffset=(int)ofs.re1;
					yOffset=(int)ofs.re2;
				} 
			}
			if(val.getType()==14 && name.equals("color")) {
				stateChanged=beginChange(stateChanged);
				kernel.getPainter().setTextColor((FormulaList)val);
			}
			// bold, italics and family are stored in fields rather than on the painter, but they
			// still push the state, which endChange later pops.
			if (val.getType()==1 && name.equals("bold")) {
				stateChanged=beginChange(stateChanged);
				bold=((BooleanValue)val).value;
			}
			if (val.getType()==1 && name.equals("italics")) {
				stateChanged=beginChange(stateChanged);
				italics=((BooleanValue)val).value;
			}
			// Either family or font can name the font family.
			if (val.getType()==13 && (name.equals("family") || name.equals("font"))) {
				stateChanged=beginChange(stateChanged);
				family=((FormulaString)val).stringValue;
			}
			if(val.getType()==2 && name.equals("alpha")){
				stateChanged=beginChange(stateChanged);
				kernel.getPainter().setAlpha(((Complex)val).re);
			}
			// An unrecognized align string leaves the alignment unchanged.
			if(val.getType()==13 && name.equals("align")){
				String s = ((FormulaString)val).stringValue;
				if(s.equals("left")) alignment=0;
				if(s.equals("right")) alignment=2;
				if(s.equals("mid") || s.equals("center")) alignment=1;
			}
		}		
	}
	
	void endChange(){
		if(stateChanged){
			kernel.getPainter().popState();
		}

	}
	
}
