/*
 * Holds a numeric literal. parse turns the text into a real Complex once, and compute returns that
 * same stored object on every call. toString and toFormulaString render the stored value.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

public class NumberLiteralFormula extends Formula {

    Complex value;

    public NumberLiteralFormula(FormulaContext kernel) {
        super(kernel);
    }

    char decimalSeparator='.';
       
    /**
     * Splits at the first decimal separator and adds the integer part to the fraction digits
     * divided by ten to the power of their count. So "3.25" gives 3 + 25/100 = 3.25, ".5" gives
     * 0.5 and "7." gives 7. Text that is not a valid long throws NumberFormatException.
     */
    public void parse(String n) {
    	value=newComplex();
    	int point = n.indexOf(decimalSeparator);
    	if (point != -1) {
    		String a=n.substring(0,point);
    		String b=n.substring(point+1);
    		Long aa;
    		if (a.length()>0) aa=new Long(a);
    		else aa=new Long(0);
    		Long bb;
    		if (b.length()>0) bb=new Long(b);
    		else bb=new Long(0);
    		double d=aa.longValue()+bb.longValue()/Math.pow(10,b.length());
    		this.value.re=d; 
    		this.value.im=0;
    	} else {
    		Long aa=new Long(n);	
    		double d=aa.longValue();
    		 value.re=d; 
    		value.im=0;
    	}
    }

    @Override
    public Numeric compute() {
        return value;
    }
    
    @Override
    public String toString() {
    	return value.toString();
    }
    
    @Override
    public String getSimpleName() {
    	return toString();
    }
    
    @Override
    public String toFormulaString() {
    	return value.getName();
    }
}
