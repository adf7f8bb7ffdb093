/*
 * Holds the coordinate vector shared by points and lines, and answers the questions that depend on
 * it: reality, clipping, projective equality, and incidence with flats or conics. writeSettings
 * emits a setLabelPos call, and setLabelPos is the setter that call names. The PGLocus class
 * object is looked up lazily and cached in a static field.
 */
package de.telnetec.geometry;

import de.telnetec.controls.inspector.Inspector;
import de.telnetec.controls.inspector.TextEntry;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;

// superclass for any element with coordinates, such as PGPoint and PGLine
public class PGFlat extends PGVisible {
	public
	Vec coord=new Vec();

	public LabelPosition labelPos=new LabelPosition(this);
	
	/**
	 * A null inspector is ignored; the two text entries are made read-only only after the
	 * superclass has registered its controls.
	 */
	public void registerInspect(Inspector ins) {
		if(ins==null) return;
	        super.registerInspect(ins);
		inciText.setEditable(false);
		coordText.setEditable(false);
		kernel.program.pgelements.indexOf(this);
	}

	public PGFlat() {}
	public void setVec(Vec pp) {coord.assign(pp);}
	public boolean isInvalidCoord() {return coord.flag!=0;}
	public boolean isClipper() {
	   boolean clipper =
		real 
	      && valid 
	      && show 
	      && appearance!=null
	      && appearance.visibility>0
	      && coord!=null
	      && !coord.isAlmostInfinity();
	  return clipper;
	}

	public boolean updateReality() {
	  boolean tmp=coord.isAlmostReal();
	  // Reads real before it is overwritten, so schnurzPurzFlag is set only when the element
	  // changes from real to not almost real while it is visible.
	  schnurzPurzFlag = real && !tmp && appearance!=null && appearance.visibility!=0;
	  real=tmp;
	  return tmp;
	}
	public boolean almostProjEquals(PGElement test) {
		// A PGLocus test is handed to the locus's own comparison; otherwise only an element of the
		// same class within projective distance 1e-7 counts as equal.
		if(test.getClass()==(pgLocusClass==null?(pgLocusClass = classForName("de.telnetec.geometry.PGLocus")):pgLocusClass))
		        return test.almostProjEquals(this);
		else
		return test.getClass()==getClass()&&((PGFlat)test).coord.projectiveDist(coord)<1e-7;
	}
	public boolean almostIncident(PGElement test) {
		Complex s=new Complex();
		if(test instanceof PGFlat &&!(test instanceof PGSegment)) {
			s.scalarProduct(coord, ((PGFlat)test).coord);
			// A point and a line with a scalar product near zero are incident; two elements of the
			// same class never are, even when the product is zero.
			return s.isAlmostZero() && !(test.getClass()==getClass()) ;
		} else if(test instanceof PGConic&&this instanceof PGPoint) {
			s.matrixEval(((PGConic)test).ccoord, coord);
			return s.isAlmostZero();
		} 
		else return false;
	}
	public void register(Register r) {super.register(r); r.register(coord);}
	public void unregister(Register r) {super.unregister(r); r.unregister(coord);}

	public String printCoord() {StringBuffer sb=new StringBuffer(40); Formatter.format(sb, coord); return sb.toString();}

public void writeSettings(PrintWriter out) {
        super.writeSettings(out);
        StringBuffer b=new StringBuffer();
        b.append(this);
        b.append(".setLabelPos");
        b.append(labelPos);
        b.append(";");
        out.println(b);
    }

public TextEntry inciText=new TextEntry();
public TextEntry coordText=new TextEntry();


	public String setLabelPos(Complex cpoffx,Complex cpoffy,Complex cloff,Boolean bflipped,Complex clratio,Complex cclippedLratio,Complex csign)
     {
        // Only the real parts are used, and the int casts truncate toward zero, e.g. 2.7 gives 2
        // and -2.7 gives -2; the existing labelPos object is overwritten in place.
        LabelPosition lp=new LabelPosition((int)(cpoffx.re),(int)(cpoffy.re),(int)(cloff.re),bflipped.booleanValue(),clratio.re,cclippedLratio.re,(int)(csign.re),this); 
        labelPos.assign(lp);
        return(labelPos.toString());
     }
static Class pgLocusClass;






static Class classForName(String className)
{
	try {
		return Class.forName(className);
	}
	catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}




}
