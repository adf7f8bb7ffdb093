/*
 * Traced curve element that can stand in for an ordinary conic, line or point when its sampled
 * trace satisfies that element's equation. recalcShortTrace lazily samples 50 trace points into v,
 * guarded by the dirty flag, and almostProjEquals tests each sample against the candidate. Two
 * inspector actions are aimed at the kernel in setKernel and drive recalculation when the
 * resolution, size or literal-render controls change.
 */
package de.telnetec.geometry;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Locus;
import de.telnetec.controls.inspector.Checkbox;
import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.InspectAction;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.controls.inspector.IntSlider;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.Color;

// represents a locus traced by a point or line
public class PGLocus extends PGVisible {
	private static String whoAmI="PGLocus";
	////////////////////////////////////////////////////// CONSTRUCTOR
	public PGLocus() {}
	public int len = 0;	
	/**
	 * Only slots 0 to 49 are allocated by init and read by the tests; the other five stay null.
	 */
	public Vec v[] = new Vec[55];
	private Vec ii = new Vec(new Complex(1, 0), new Complex(0, 1), new Complex(0, 0));
	private Vec jj = new Vec(new Complex(1, 0), new Complex(0, -1), new Complex(0, 0));
	public Complex a=new Complex();	
	public Complex b=new Complex();	
	public Complex c=new Complex();	
	public Complex s=new Complex();	
	boolean init=false;
	public boolean isPolar=false;
	public boolean dirty=true;
        public boolean drawLiteral=false;
        int draftingPoints=60;
	
        public int getDraftingPoints() { return draftingPoints; }
        /**
         * Returns the resolution plus ten, e.g. 60 gives 70.
         */
        public int getDraftingPointsPlus() { return draftingPoints+10; }
        public boolean getLiteralLocus() { return appearance.renderloci || drawLiteral; }

	/**
	 * Allocates the 50 sample vectors once; the init flag stops later calls from replacing them.
	 */
	private void init() {
		if(!init) {
			init=true;
			for(int i=0; i<50; i++) {
				v[i]=new Vec();
			}
		}
	}
	Matrix tmp=new Matrix();

	public void generateTestPoints() {
		recalcShortTrace();
	}

	// samples 50 points of the trace into v for the equality tests
	public void recalcShortTrace() {
		// dirty is cleared only after a flat tracer has been sampled; with a non-flat tracer
		// nothing is sampled and dirty stays true.
		if(!dirty)
			return;
	    if(!((Locus)algorithm).nonFlatTracer) {
		init();
		Locus algorithm=(Locus)this.algorithm;
		algorithm.getProgram().locusRecursion=true;
		algorithm.initTrace(v[0]);
		for(int i=1; i<50; i++) {
			// The first sample comes from initTrace, then 49 steps of 0.02 each fill v[1] to
			// v[49].
			algorithm.stepForeward(0.02, v[i]);
		}
		algorithm.finishTrace();
		algorithm.getProgram().locusRecursion=false;
		dirty=false;
	    }
	}

public boolean almostProjEquals(PGElement test) {
    // Non-flat tracers, or a disabled Cindy.locusReplacement, never match anything.
    if(((Locus)algorithm).nonFlatTracer||!Cindy.locusReplacement) return false;
    if(test.getClass()==(pgConicClass==null?(pgConicClass = classForName("de.telnetec.geometry.PGConic")):pgConicClass)&&!isPolar) {
                recalcShortTrace();
		Matrix t=((PGConic)test).ccoord;
		for(int i=0; i<50; i++) {
		     s.matrixEval(t, v[i]);
		     // Any sample whose conic value has abs2 above 1e-5 rejects the match.
		     if(s.abs2()>1e-5) return false;
		     }
		return true;
     } else if(test.getClass()==(pgConicClass==null?(pgConicClass = classForName("de.telnetec.geometry.PGConic")):pgConicClass)&&isPolar) {
                recalcShortTrace();
		// For a polar locus the samples are tested against the adjoint of the conic matrix, scaled
		// by normalizeMax, instead of against the matrix itself.
		tmp.adjoint(((PGConic)test).ccoord);
		tmp.normalizeMax();
		for(int i=0; i<50; i++) {
		     s.matrixEval(tmp, v[i]);
		     if(s.abs2()>1e-5) return false;
		     }
		return true;
     } else if(test instanceof PGFlat) {
                recalcShortTrace();
		Vec t=((PGFlat)test).coord;
		for(int i=0; i<50; i++) {
		     // Each sample must be almost incident with the flat's coordinate vector.
		     s.scalarProduct(t, v[i]);
		     if(s.abs2()>1e-5) return false;
		     }
		return true;
     } else
	return false;
}

	public void setKernel(Cindy k) {
		super.setKernel(k);
		tripleRefreshAction.setAim(kernel);
		refreshAction.setAim(kernel);
		// Literal drawing is switched on whenever the tracer is not a PGFlat.
		drawLiteral=!(((Locus)algorithm).tracer instanceof PGFlat);
	}

	public InspectAction tripleRefreshAction=new InspectAction() {
		// Forces four recalculations of the ports before one redraw; it does nothing unless its
		// aim is a Cindy.
		public void doIt() {
		    if(aim!=null&&aim instanceof Cindy) {
			((Cindy)aim).ports.forceRecalc();
			((Cindy)aim).ports.forceRecalc();
			((Cindy)aim).ports.forceRecalc();
			((Cindy)aim).ports.forceRecalc();
			((Cindy)aim).ports.redraw();
		        }
	  	}
	};
	
	public InspectAction refreshAction=new InspectAction() {
		// Recalculates this locus's own algorithm before forcing the ports to recalculate and
		// redraw.
		public void doIt() {
		    if(aim!=null&&aim instanceof Cindy) {
		       ((Locus)PGLocus.this.algorithm).recalc();
		       ((Cindy)aim).ports.forceRecalc();
		       ((Cindy)aim).ports.redraw();
			}
	  	}
	};
	
	/**
	 * These controls are static, so every PGLocus shares the same widget instances.
	 */
	public static Checkbox literalCheck=new Checkbox();
	public static ComponentWrapper literalLabel=Inspector.createStringWrapper("literalRender");
	public static IntSlider resolutionSlider=new IntSlider(10,200,false,Color.red,true);
	public static ComponentWrapper resolutionLabel=Inspector.createStringWrapperBold("resolution");

	public void registerInspect(Inspector ins) {
		if(ins==null) return;
	        super.registerInspect(ins);
                ins.addWrapper(this, resolutionLabel,whoAmI);
                // The resolution control is added even without an appearance; DraftingPoints and
                // LiteralLocus name properties that match this class's getters.
                ins.addController(this, resolutionSlider, this, "DraftingPoints", tripleRefreshAction, whoAmI);
		if(appearance!=null) {
		// Point-size controls appear only for a point tracer, and overlap and clipping only for a
		// line tracer; those controllers are keyed PGPoint or PGLine.
		if(((Locus)algorithm).tracerEl instanceof PGPoint) {
                ins.addWrapper(this, Inspector.pointSizeLabel,whoAmI);
                ins.addController(this, Inspector.pointSizeSlider, appearance, "PointSize", refreshAction,"PGPoint");
		}
		if(((Locus)algorithm).tracerEl instanceof PGLine) {
                ins.addWrapper(this, Inspector.overlapLabel,whoAmI);
                ins.addController(this, Inspector.overlapSlider, appearance, "Overlap", refreshAction,"PGLine");
                ins.addWrapper(this, Inspector.clippedLabel,whoAmI);
                ins.addController(this, Inspector.clippedCheck, appearance, "ClipB", refreshAction,"PGLine");
		}
		ins.addWrapper(this, Inspector.lineSizeLabel,whoAmI);
		ins.addController(this, Inspector.lineSizeSlider, appearance, "LineSize", refreshAction,whoAmI);
		ins.addWrapper(this, literalLabel,whoAmI);
		ins.addController(this, literalCheck, this, "LiteralLocus", refreshAction,whoAmI);
              }
            }




static Class pgConicClass;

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
