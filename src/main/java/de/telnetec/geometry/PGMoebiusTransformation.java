/*
 * Transforms points with a transformation given by the matrix pair trR and trI, and applies it to
 * each selected element as a new traced Transform construction. makeMatrices must run after trR or
 * trI change, since transformPoint reads only the derived mat1 and mat2.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Transform;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Appearance;

// Moebius transformation given by the real and imaginary parts trR and trI;
// a point is mapped to the cross product of its images under mat1 and mat2.
public class PGMoebiusTransformation extends PGTransformationLike
 {
    private static String whoAmI="PGMoebiusTransformation";
    public Matrix trR = new Matrix(), trI = new Matrix(), mat1 = new Matrix(),
	mat2 = new Matrix();

    private int reflection=1;
	
    public void makeMatrices() {
	mat1.assign(-trR.re01,  -trR.im01,  trI.re01,  trI.im01, -trR.re11, -trR.im11,
		    trI.re01,  trI.im01,  trR.re01,  trR.im01,  trI.re11, trI.im11,
		    trR.re00,  trR.im00, -trI.re00, -trI.im00,  trR.re10, trR.im10);
	mat2.assign(-trI.re01, -trI.im01, -trR.re01, -trR.im01, -trI.re11, -trI.im11,
		    -trR.re01, -trR.im01,  trI.re01,  trI.im01, -trR.re11, -trR.im11,
		    trI.re00,  trI.im00,  trR.re00,  trR.im00,  trI.re10, trI.im10);
	mat1.normalizeMax();
	mat2.normalizeMax();
	}

    Vec outp=new Vec(), tmp1=new Vec(), tmp2=new Vec();

    /**
     * Returns the shared outp vector, so each call overwrites the previous result; callers that
     * need to keep it must copy it.
     */
    public Vec transformPoint(Vec p) {
	tmp1.assign(p).mul(mat1);
	tmp2.assign(p).mul(mat2);
	outp.cross(tmp1,tmp2);
	// a reflection of -1 negates the y coordinate
	outp.re2*=reflection;
	outp.im2*=reflection;
	return outp;
	}
    /**
     * Coordinates count as invalid when either trR or trI is invalid.
     */
    public boolean isInvalidCoord() {return trR.flag!=0 || trI.flag!=0;}
    public void register(Register r) {super.register(r); r.register(mat1);r.register(mat2); r.register(trR);r.register(trI);}
    public void unregister(Register r) {super.unregister(r); r.unregister(mat1);r.unregister(mat2); r.unregister(trR);r.unregister(trI);}

    public boolean almostProjEquals(PGElement test) {
        // Only trR and trI are compared, since mat1 and mat2 are derived from them.
        return test.getClass()==getClass() && ((PGMoebiusTransformation)test).trR.isAlmostEqual(trR) && ((PGMoebiusTransformation)test).trI.isAlmostEqual(trI);
    }
	public boolean needsPortButton()
	{
		return true;
	}
	public boolean performAction() {
		// For every candidate, pdef is cleared and refilled with this transformation and one
		// selected element; elements the Transform rejects are skipped.
		PGVector pall = kernel.program.pgelements.getSelection();
		PGVector pdef = new PGVector();
		PGVector pnew = new PGVector();
		for(int i=0; i<pall.size(); i++) {
			pdef.removeAllElements2();
			pdef.addElement(this);
			pdef.addElement((PGElement)pall.elementAt(i));
			Transform def = new Transform();
			if(def.valid(pdef)) {
				def.createInput(pdef);
				def.createOutput();
				def.recalc();
				def.setCheckpointsToTraced();
				def.trace();
				
				PGElement out[]=def.getOutput();
				// addPGElement may return an element other than the new output; the source's
				// appearance is copied only when the new output itself was added.
				PGElement actual=kernel.addPGElement(out[0]);
				pnew.addElement(actual);
				if(actual==out[0]) 
					actual.setAppearance(new Appearance(((PGElement)pall.elementAt(i)).getAppearance()));
				
			}	
		}
		// Afterwards only the newly produced or matched elements remain selected.
		kernel.program.pgelements.clearSelection();
		for(int i=0; i<pnew.size(); i++) {
			((PGElement)pnew.elementAt(i)).setSelected(true);
		}
		kernel.finishAdd();
		kernel.ports.redrawLater();
		return true;
	}
	public String prefixForDefaultLabel() { return "Tr"; }

        public void setReflection(int r) {
       	   // reflection multiplies re2 and im2 of each transformed point; the default of 1 leaves
       	   // them unchanged.
       	   reflection=r;
        }
	
 }
