/*
 * Pairs a value with an integer type code that toString uses to choose how to print it. The
 * factories build code 4 for a PGElement, 5 for an Algorithm, and 0 for the raw coordinate or
 * value of a flat, conic or number; codes 1 to 3 come only through the constructor.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.PGNumber;
import de.telnetec.math.Complex;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;

public class OutputWrapper {
    public Object element;
    
    public int type;	

    public OutputWrapper(int type, Object element) {
	this.type=type;
	this.element=element;
    }

    public static OutputWrapper createPGFormat(PGElement pg) {
	// The instanceof test only rejects null, which yields null instead of a wrapper.
	if (pg instanceof PGElement) {
	    return new OutputWrapper(4, pg);
	}
	return null;
    }


    public static OutputWrapper createPGFormat(Algorithm a) {
	if (a instanceof Algorithm) {
	    return new OutputWrapper(5, a);
	}
	return null;
    }


    public static OutputWrapper createRaw(PGElement pg) {
	if (pg instanceof PGFlat) {
	    return new OutputWrapper(0, ((PGFlat) pg).coord);
	}
	if (pg instanceof PGConic) {		
	    return new OutputWrapper(0, ((PGConic) pg).ccoord);
	}
	if (pg instanceof PGNumber) {
	    return new OutputWrapper(0, ((PGNumber) pg).val);
	}
	return null;
    }
    
    public String toString() {
	switch (type) {
	case 0:
	    return element.toString();
	case 1:
	    return ((Vec) element).toPrintString();
	case 2:
	    return ((Mat) element).toPrintString();
	case 3:
	    return ((Complex) element).toPrintString();
	case 4:
	    return ((PGElement) element).printCoord();
	case 5:
	    Algorithm a=(Algorithm) element;
	    return a.printName()+"("+a.printParameters()+")";
	}
	// Any code outside 0 to 5 prints as an empty string.
	return "";
    }
}
