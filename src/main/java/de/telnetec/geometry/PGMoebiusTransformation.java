package de.telnetec.geometry;

import de.telnetec.algorithms.Transform;
import de.telnetec.math.Mat;
import de.telnetec.math.Vec;
import de.telnetec.ports.Appearance;

// Moebius transformation given by the real and imaginary parts trR and trI;
// a point is mapped to the cross product of its images under mat1 and mat2.
public class PGMoebiusTransformation extends PGTransformationLike
 {
    private static String whoAmI="PGMoebiusTransformation";
    public Mat trR = new Mat(), trI = new Mat(), mat1 = new Mat(),
	mat2 = new Mat();

    private int reflection=1;
	
    public void makeMatrices() {
	// Both matrices are built from the entries of trR and trI and then scaled by their largest
	// entry.
	mat1.assign(-trR.ayr,  -trR.ayi,  trI.ayr,  trI.ayi, -trR.byr, -trR.byi,
		    trI.ayr,  trI.ayi,  trR.ayr,  trR.ayi,  trI.byr, trI.byi,
		    trR.axr,  trR.axi, -trI.axr, -trI.axi,  trR.bxr, trR.bxi);
	mat2.assign(-trI.ayr, -trI.ayi, -trR.ayr, -trR.ayi, -trI.byr, -trI.byi,
		    -trR.ayr, -trR.ayi,  trI.ayr,  trI.ayi, -trR.byr, -trR.byi,
		    trI.axr,  trI.axi,  trR.axr,  trR.axi,  trI.bxr, trI.bxi);
	mat1.normalizeMax();
	mat2.normalizeMax();
	}

    /**
     * Shared buffers: transformPoint returns outp itself, so the result must be copied before the
     * next call.
     */
    Vec outp=new Vec(), tmp1=new Vec(), tmp2=new Vec();

    public Vec transformPoint(Vec p) {
	tmp1.assign(p).mul(mat1);
	tmp2.assign(p).mul(mat2);
	// The image point is the cross product of the point's images under mat1 and mat2.
	outp.cross(tmp1,tmp2);
	// a reflection of -1 negates the y coordinate
	outp.yr*=reflection;
	outp.yi*=reflection;
	return outp;
	}
    /**
     * Coordinates count as invalid only when both trR and trI are invalid.
     */
    public boolean isInvalidCoord() {return trR.invalid!=0 && trI.invalid!=0;}
    public void register(Register r) {super.register(r); r.register(mat1);r.register(mat2); r.register(trR);r.register(trI);}
    public void unregister(Register r) {super.unregister(r); r.unregister(mat1);r.unregister(mat2); r.unregister(trR);r.unregister(trI);}

    public boolean almostProjEquals(PGElement test) {
        return test.getClass()==getClass() && ((PGMoebiusTransformation)test).trR.isAlmostEqual(trR) && ((PGMoebiusTransformation)test).trI.isAlmostEqual(trI);
    }
	public boolean needsPortButton()
	{
		return true;
	}
	public boolean performAction() {
		PGVector pall = kernel.program.pgelements.getSelection();
		PGVector pdef = new PGVector();
		PGVector pnew = new PGVector();
		// Each selected element is paired with this transformation. Pairs that Transform rejects
		// are skipped.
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
				PGElement actual=kernel.addPGElement(out[0]);
				pnew.addElement(actual);
				// addPGElement may return an existing equal element. The source appearance is
				// copied only onto a newly added one.
				if(actual==out[0]) 
					actual.setAppearance(new Appearance(((PGElement)pall.elementAt(i)).getAppearance()));
				
			}	
		}
		// The selection is replaced by the images.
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
       	   reflection=r;
        }
	
 }
