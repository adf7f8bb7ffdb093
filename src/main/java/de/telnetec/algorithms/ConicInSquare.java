/*
 * Builds one conic output from four corner points A, B, C, D, taken in that order as a
 * quadrilateral. recompute joins neighbouring corners into edge lines, derives four helper lines
 * through a point on edge G, and lets the solver's computePair produce tmpP. The edges and tmpP
 * then go to conicThrough, which writes the output matrix before it is replaced by its adjoint.
 * setElements and createElements must both run first, since they bind the corners and
 * squareElement.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.ConicSolver;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * Constructs a conic inscribed in the quadrilateral of four given corner points.
 */
public class ConicInSquare extends Algorithm implements Definable {
    ConicSolver solver=new ConicSolver();
    Matrix squareElement;
    Vec cornerA;
    Vec cornerB;
    Vec cornerC;
    Vec cornerD;
    //edges joining neighbouring corners
    Vec edgeG=new Vec();
    Vec edgeH=new Vec();
    Vec edgeI=new Vec();
    Vec edgeJ=new Vec();
	
    Vec tmpK=new Vec();
    Vec tmpL=new Vec();
    Vec tmpM=new Vec();
    Vec tmpN=new Vec(); //diagonals
    Vec tmpO=new Vec();
    Vec tmpP=new Vec();
    Vec tmpR=new Vec();
    Vec tmpS=new Vec();
    Vec tmpT=new Vec();
    Vec tmpU=new Vec();
    Vec tmpV=new Vec();
    Vec tmpW=new Vec();
    Vec tmpX=new Vec();

    /**
     * Always reports the algorithm as dirty.
     */
    @Override
    public boolean isDirty(){
    	return true;
    }
    
    public void recompute(){
	
	edgeG.setCross(cornerA,cornerD).normalizeLargest();
	edgeH.setCross(cornerB,cornerA).normalizeLargest();
	edgeI.setCross(cornerC,cornerB).normalizeLargest();
	edgeJ.setCross(cornerD,cornerC).normalizeLargest();
	
	// tmpL is where the opposite sides H and J meet.
	tmpL.setCross(edgeH,edgeJ);
		
	tmpN.setCross(cornerA,cornerC);
	tmpO.setCross(cornerB,cornerD);
	// The diagonals AC and BD are crossed to their meeting point, joined with tmpL, and that line
	// is cut with edge G to give tmpM.
	tmpM.setCross(tmpN,tmpO).crossWith(tmpL).crossWith(edgeG);
				
	tmpS.setCross(edgeG,edgeH).crossWith(tmpM);
	tmpU.setCross(edgeG,edgeI).crossWith(tmpM);
	tmpT.setCross(edgeI,edgeJ).crossWith(tmpM);
	tmpV.setCross(edgeH,edgeJ).crossWith(tmpM);
			
	tmpS.normalizeLargest();
	tmpT.normalizeLargest();
			
	solver.computePair(tmpS,tmpT,tmpU,tmpV,tmpP,tmpR);
			
	//conic from the four edges, then its adjoint
        solver.conicThrough(edgeG,edgeH,edgeI,edgeJ,tmpP,squareElement);
			
	squareElement.setAdjoint(squareElement).normalize();
			
    }
    
    @Override
    public void setElements(PGElement[] e){
        super.setElements(e);
        try {
            cornerA = ((PointPosition)inputs[0]).coordinate;
            cornerB = ((PointPosition)inputs[1]).coordinate;
            cornerC = ((PointPosition)inputs[2]).coordinate;
            cornerD = ((PointPosition)inputs[3]).coordinate;
        } catch (Exception exe){
            exe.printStackTrace();
        }
    }

    public int getConstructionType(ElementCollection ec) {
        // Zero to three points return the count and four or more return 4.
        if ( ec.countPoints()==0 ) {
            return 0;
        } else if ( ec.countPoints()==1 ) {
            return 1;
        } else if ( ec.countPoints()==2 ) {
            return 2;
        } else if ( ec.countPoints()==3 ) {
            return 3;
        }  else {
            return 4;
        }
    }
    

    public PGElement[] createElements(Dispatcher d){
        outputs=new PGElement[1];
        outputs[0]=new Circle(d);
        squareElement=((Circle)outputs[0]).matrix;
        outputs[0].algorithm=this;
        return outputs;
    }

    public void construct(ElementCollection c){
        setElements(new PGElement[]{
	    c.getPoint(0),
	    c.getPoint(1),
	    c.getPoint(2),
	    c.getPoint(3)
	});
    }

    public boolean isConstructible(ElementCollection c) {
        return c.countPoints() == 4;
    }

    @Override
    public void insertElement(Vector constructions, PGElement on) {}

}
