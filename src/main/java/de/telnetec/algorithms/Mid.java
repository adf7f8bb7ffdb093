/*
 * Computes two points from points A and B. When the construction is a TransformMatrix it computes
 * one point instead: setFromPoints fills midVec, and cleanup and recalculate are skipped.
 * Otherwise recompute takes the line through A and B and a basis from the construction's matrix.
 * It builds two candidates, valueA and valueB, from complex factors of A and B against that basis,
 * keeps the candidate with the larger norm and rebuilds the other from A and B.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

public class Mid extends BranchedAlgorithm
implements AlgorithmHandle, Definable {

    Vec pointA, pointB;
    Vec midVec;
    Vec tmp1=new Vec(), tmp2=new Vec(), tmp3=new Vec(), tmp4=new Vec(), tmp5=new Vec(); 
    Matrix matrix;
    private Complex cx1=new Complex();
    private Complex cx2=new Complex();
    private Complex cx3=new Complex();
    private Complex cx4=new Complex();
    private Complex cx5=new Complex();
    private Complex cx6=new Complex();
    private Complex cx7=new Complex();
    private Complex cx8=new Complex();
    private Complex cx9=new Complex();
    private Complex cx10=new Complex();
    private Complex cx11=new Complex();
    private Vec vec1=new Vec();
    private Vec vec2=new Vec();
    private Vec vec3=new Vec();
    private Vec vec4=new Vec();
    public int getKind() { return 0; }
    public HitFilter getPort () { return NotHiddenFilter.getInstance(); }

    public void recompute () {
        if (construction instanceof TransformMatrix) {
            ((TransformMatrix)construction).setFromPoints(pointA, pointB, midVec);
            return;
        }
	// tmp5 is the joining line of A and B, scaled by its largest entry, and computeBasis fills
	// tmp3 and tmp4 from it.
	tmp5.setCross(pointA, pointB);
	tmp5.normalizeLargest();
	matrix.computeBasis(tmp5, tmp3, tmp4);
	tmp3.normalizeLargest();
	tmp4.normalizeLargest();
	cx1.setFromVectors(tmp5, pointA, tmp3);
	cx3.setFromVectors(tmp5, pointA, tmp4);
	cx2.setFromVectors(tmp5, pointB, tmp3);
	cx4.setFromVectors(tmp5, pointB, tmp4);
	
	// cx5 and cx6 are normalized differences between the factors of B and A on each basis vector;
	// the sum and the difference of the scaled basis vectors give the two candidates.
	cx5.assign(cx4).subtract(cx3).normalize();
	cx6.assign(cx2).subtract(cx1).normalize();

	vec4.copyFrom(tmp3).multiplyComplex(cx5);
	vec3.copyFrom(tmp4).multiplyComplex(cx6);

	valueA.copyFrom(vec4).add(vec3);

	valueB.copyFrom(vec4).subtract(vec3);

	// The smaller candidate is replaced: factors of B and A taken against the larger candidate
	// weight A and B, and their sum overwrites it.
	if (valueA.normSquared() < valueB.normSquared()) {

	    cx9.setFromVectors(tmp5, pointB, valueB);
	    cx10.setFromVectors(tmp5, pointA, valueB);
	    vec2.copyFrom(pointA).multiplyComplex(cx9);
	    vec1.copyFrom(pointB).multiplyComplex(cx10);
	    valueA.copyFrom(vec2).add(vec1);
	} else {

	    cx9.setFromVectors(tmp5, pointB, valueA);
	    cx10.setFromVectors(tmp5, pointA, valueA);    
	    vec2.copyFrom(pointA).multiplyComplex(cx9);
	    vec1.copyFrom(pointB).multiplyComplex(cx10);
	    valueB.copyFrom(vec2).add(vec1);
	}
	// Both results receive the OR of the input flags.
	valueA.invertChecked(pointA.flag | pointB.flag);
	valueB.invertChecked(pointA.flag | pointB.flag);
    }
    @Override
    public void cleanup() {
        if (!(construction instanceof TransformMatrix))
        super.cleanup();
    }
    @Override
    public void recalculate() {
        if (!(construction instanceof TransformMatrix))
        super.recalculate();
    }    
    @Override
    public void setElements (PGElement elem[]) {
	super.setElements(elem);

	try {
	    pointA=((PointPosition)inputs[0]).coordinate;
	    pointB=((PointPosition)inputs[1]).coordinate;
	    matrix=construction.getMatrix();
	    tmp5=new Vec();
	} catch (Exception e) { // class cast exceptions
	    e.printStackTrace();
	}
	
    }

    public PGElement[] createElements (Dispatcher dispatcher) {
        if (construction instanceof TransformMatrix) {
            outputs=new PGElement[] {
                new PointPosition(dispatcher)};
            midVec=((PointPosition)outputs[0]).coordinate;
            outputs[0].algorithm = this;
       
                return outputs;
        }
	outputs=new PGElement[] { 
	    new PointPosition(dispatcher),
	    new PointPosition(dispatcher)}; 
	outputs[0].algorithm = this;
	outputs[1].algorithm = this;

	return outputs;
    }

    @Override
    public int getLineCount () {
        // The TransformMatrix case reports no line; every other case reports one.
        if (construction instanceof TransformMatrix) return 0;
	return 1;
    }



    public int getConstructionType(ElementCollection c) {
	// More than two points gives 0, one point gives 1, and no points or two points give 2.
	if (c.countPoints()>2) return 0;
	if (c.countPoints()==1) return 1;
	return 2;
    }

    public void construct (ElementCollection c) {
	PGElement[] p=new PGElement[] { c.getPoint(0), c.getPoint(1) };
	setElements(p);
    }

    public boolean isConstructible(ElementCollection c) {
	if (c.countPoints()==2) return true;
	return false;
    }
   
}
