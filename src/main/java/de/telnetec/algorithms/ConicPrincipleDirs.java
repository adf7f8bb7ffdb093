/*
 * Builds one conic output from three input points held as pointVec, centerVec and axisVec.
 * recompute joins pointVec and centerVec, builds two points from that line with the metric matrix,
 * and cuts a conic made by the construction with the same line. conicWithTangent then writes the
 * output matrix from these. setElements must run first; it fetches the metric matrix once rather
 * than on each recompute.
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

/*
 * A conic construction from three given points.
 */

public class ConicPrincipleDirs extends Algorithm implements Definable {
	
	ConicSolver solver=new ConicSolver();

	private Matrix baseLine;
	
	Matrix conicElement;
	Vec centerVec;
	Vec axisVec;
	Vec pointVec;
	
	Vec dirOne=new Vec();
	Vec dirTwo=new Vec();
	Vec tmpH=new Vec();
	Vec tmpI=new Vec();
	Vec tmpJ=new Vec();
	Matrix tmpK=new Matrix();
	
	@Override
	public boolean isDirty(){
		return true;
	}
	
	public void recompute(){
		tmpJ.setCross(pointVec,centerVec).normalizeLargest();
		// invertChecked receives the OR of the flags of the vectors the point was built from.
		tmpH.setProduct(baseLine,tmpJ).crossWith(centerVec).invertChecked(tmpJ.flag|
									  centerVec.flag);
		
		construction.computeConic(pointVec,centerVec,tmpK);
		tmpK.intersectLine(tmpJ,dirOne,dirTwo);
		
		// intersectLine yields two points; the one not close to centerVec is used, so dirTwo when
		// dirOne matches it.
		if (dirOne.isCloseTo(centerVec)) {
			tmpI.setProduct(baseLine,tmpJ).crossWith(dirTwo).invertChecked(tmpJ.flag|
									   dirTwo.flag);
		}else{
			tmpI.setProduct(baseLine,tmpJ).crossWith(dirOne).invertChecked(tmpJ.flag|
									  dirOne.flag);
		}
						
		solver.conicWithTangent(tmpH,tmpI,tmpJ,tmpJ,axisVec,conicElement);
		
		conicElement.normalize();
	}
		
	
	@Override
	public void setElements(PGElement[] e){
		super.setElements(e);	
		try {
			pointVec=((PointPosition)inputs[0]).coordinate;
			centerVec=((PointPosition)inputs[1]).coordinate;
			axisVec=((PointPosition)inputs[2]).coordinate;
			
			baseLine=construction.getMetricMatrix();
		} catch (Exception exe){
			exe.printStackTrace();
		}
	}

	public int getConstructionType(ElementCollection ec) {
		// Zero to two points return the count, and three or more return 3.
		if ( ec.countPoints()==0 )
			return 0;
		else if ( ec.countPoints()==1 )
			return 1;
		else if ( ec.countPoints()==2 )
			return 2;
		else
			return 3;
    }
	
	public PGElement[] createElements(Dispatcher d){		
		outputs=new PGElement[1];
		outputs[0]=new Circle(d);
	
		conicElement=((Circle)outputs[0]).matrix;
		outputs[0].algorithm=this;		
	
		return outputs;
	}
	
	public void construct(ElementCollection c){
		setElements(new PGElement[]{
			c.getPoint(0),
			c.getPoint(1),
			c.getPoint(2)
		});
	}
	
	public boolean isConstructible(ElementCollection c) {
		return c.countPoints() == 3;
	}
	
	@Override
	public void insertElement(Vector constructions, PGElement on) {}
	
}
