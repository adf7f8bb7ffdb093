/*
 * Builds a conic output from one input point and one input line, but only while the construction
 * is a TransformMatrix; otherwise recompute leaves the output matrix as it was. recompute asks
 * computeVertex for five points, fits a conic through them and replaces it by its normalized
 * adjoint. directrix holds the input point and focusLine the input line.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.ConicSolver;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * A parabola given by a point and a line.
 */
public class ConicParabolaPL extends Algorithm implements Definable {
	ConicSolver solver=new ConicSolver();
	
	Matrix parabolaElement;
	
	Vec vecC=new Vec();
	Vec vecD=new Vec();
	Vec vecE=new Vec();
	Vec vecF=new Vec();
	Vec vecG=new Vec();
	Vec vecH=new Vec();
	Vec vecI=new Vec();
	Vec vecJ=new Vec();
    
	Vec directrix;
	Vec focusLine;

	public Vec getPoint(){
		return directrix;
	}
	
	public void recompute(){
		if (construction instanceof TransformMatrix){

			computeVertex(vecC);
            computeVertex(vecD);
            computeVertex(vecE);
            computeVertex(vecF);
            computeVertex(vecG);
			
            solver.conicThrough(
					vecC,vecD,vecE,vecF,vecG,
					parabolaElement);
			
			parabolaElement.setAdjoint(parabolaElement).normalize();
	    }
	}

    /**
     * vecH, vecI and vecJ are scratch shared by all five calls. vecH is rebuilt from focusLine by
     * mapRandomized on each call and vecJ joins it with directrix. setFromPoints must run before
     * vecI is read on the next line.
     */
    private void computeVertex(Vec targetVertex) {
		vecH.mapRandomized(focusLine);
        vecJ.setCross(vecH,directrix);
            
        ((TransformMatrix)construction).setFromPoints(vecH,directrix,vecI);	

        targetVertex.setProduct(construction.getMetricMatrix(),vecJ).crossWith(vecI).normalizeLargest();
    }
	
	@Override
	public void setElements(PGElement[] e){
		super.setElements(e);	
		try {
			directrix=((PointPosition)inputs[0]).coordinate;
			focusLine=((GeometryElement)inputs[1]).coordinate;
		} catch (Exception exe){
			exe.printStackTrace();
		}
	}

	public int getConstructionType(ElementCollection ec) {
        // One point with one line, the usable case, falls through to the final 0. Two or more
        // points give 3 before lines are checked, so 2 points and 2 lines give 3.
        if ( ec.countPoints()==0 && ec.countLines()==0 )
			return 0;
		else if ( ec.countPoints()==1 && ec.countLines()==0 )
			return 1;
		else if ( ec.countPoints()==0 && ec.countLines()==1 )
			return 2;
		else if ( ec.countPoints()>1 )
			return 3;
		else if ( ec.countLines()>1 )
			return 4;
		else
			return 0;
    }

	public PGElement[] createElements(Dispatcher d){		
		outputs=new PGElement[1];
		outputs[0]=new Circle(d);
		parabolaElement=((Circle)outputs[0]).matrix;
		outputs[0].algorithm=this;		
		((Circle)outputs[0]).usesParabolaPL=true;		
		return outputs;
	}

	public void construct(ElementCollection c){
		setElements(new PGElement[]{
			c.getPoint(0),
            c.getLine(0)
		});
	}

	public boolean isConstructible(ElementCollection c) {
		return c.countLines() == 1 && c.countPoints()==1;
	}
}
