/*
 * Builds two conic outputs from three input points A, B and C and a pair of circular points, with
 * a branch choice deciding which of two solver lines feeds which output. setElements binds the
 * point coordinates and createElements binds focusOne and focusTwo to the two Circle outputs, so
 * both must run before recompute and updateOutputs. recompute joins C to A, B and both circular
 * points and lets computePair fill valueA and valueB. updateOutputs orders those into lineK and
 * lineL and builds each output matrix from one of them.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Complex;
import de.telnetec.math.ConicSolver;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * Computes two conics from three points, using the circular points of the geometry.
 * Depending on the state the two results are exchanged.
 */
public class ConicFoci extends BranchedAlgorithm implements Definable {
    ConicSolver solver=new ConicSolver();
    Matrix focusOne;
    Matrix focusTwo;
    Vec pointA;
    Vec pointB;
    Vec pointC;

    /**
     * Defaults are (1, i, 0) and (1, -i, 0), the circular points at infinity; recompute overwrites
     * them when the construction is a TransformMatrix.
     */
    private Vec circularPointI = new Vec( new Complex(1, 0), new Complex(0, 1), new Complex(0, 0));
    private Vec circularPointJ = new Vec(new Complex(1, 0), new Complex(0, -1), new Complex(0, 0));
    
    Vec tmpG=new Vec();
    Vec tmpH=new Vec();    
    Vec tmpI=new Vec();
    Vec tmpJ=new Vec();

    Vec lineK=new Vec();
    Vec lineL=new Vec();
    Vec lineM=new Vec();
    Vec lineN=new Vec();
    Vec lineO=new Vec();
    Vec lineP=new Vec();
    Vec lineR=new Vec();
    Vec lineS=new Vec();
    Vec lineT=new Vec();

    /**
     * Set by recompute to whether valueA (first) or valueB (second) came out close to lineO, the
     * join of A and C.
     */
    boolean swappedFirst=false;
    boolean swappedSecond=false;
    
    /**
     * Always reports the algorithm as dirty.
     */
    @Override
    public boolean isDirty(){
    	return true;
    }
    
    /**
     * Takes the circular points from the construction when it is a TransformMatrix, else keeps the
     * defaults, and computes valueA and valueB from them.
     */
    public void recompute(){
        if(construction instanceof TransformMatrix) {
	    circularPointI.copyFrom(((TransformMatrix)construction).getBasePoint());
	    circularPointJ.copyFrom(((TransformMatrix)construction).getDirection());
	}

            // Each cross of two points gives their joining line: lineO joins A and C, lineP joins
            // B and C, and lineM and lineN join C to each circular point.
            lineO.setCross(pointA,pointC).normalizeLargest();
            lineP.setCross(pointB,pointC).normalizeLargest();
            lineM.setCross(circularPointI,pointC).normalizeLargest();
            lineN.setCross(circularPointJ,pointC).normalizeLargest();

            solver.computePair(lineM, lineN, lineO, lineP, valueA, valueB);

            swappedFirst = valueA.isCloseTo(lineO);
            swappedSecond = valueB.isCloseTo(lineO);

            valueA.normalize();
	    valueB.normalize();
    }

    @Override
    public void recalculate(){
        targetA.copyFrom(lineK);
        targetB.copyFrom(lineL);
    }
    
    /**
     * Computes both result conics; in state 1 the two lines are used
     * in exchanged order.
     */
    @Override
    public void updateOutputs(){
        boolean t;
        if(choice == 0){
            lineK.copyFrom(valueA);
            lineL.copyFrom(valueB);
        }
        // A choice other than 0 or 1 leaves lineK and lineL as they were. Under choice 1 the flags
        // are exchanged on every call, so two calls in a row after one recompute bring them back
        // to the recomputed order.
        if(choice == 1){
            t=swappedFirst;
            swappedFirst=swappedSecond;
            swappedSecond=t;

            lineK.copyFrom(valueB);
            lineL.copyFrom(valueA);
        }
        // Both conics share A, B and the circular points and differ only in the line passed last;
        // each is then replaced in place by its adjoint.
        solver.conicWithTangent(circularPointI, circularPointJ, pointA, pointB, lineK, focusOne);
        solver.conicWithTangent(circularPointI, circularPointJ, pointA, pointB, lineL, focusTwo);

        focusOne.setAdjoint(focusOne);
        focusTwo.setAdjoint(focusTwo);
        focusOne.normalize();
        focusTwo.normalize();
    }

    @Override
    public void setElements(PGElement[] e){
    	super.setElements(e);
        try {
            // Needs three PointPosition inputs; otherwise the exception is printed and the fields
            // keep their old values, null on first use.
            pointA = ((PointPosition)inputs[0]).coordinate;
            pointB = ((PointPosition)inputs[1]).coordinate;
            pointC = ((PointPosition)inputs[2]).coordinate;
        } catch (Exception exe){
            exe.printStackTrace();
        }
    }

    public PGElement[] createElements(Dispatcher d){
        outputs=new PGElement[2];

        outputs[0]=new Circle(d);
        outputs[1]=new Circle(d);

        focusOne=((Circle)outputs[0]).matrix;
        focusTwo=((Circle)outputs[1]).matrix;

        outputs[0].algorithm=this;
        outputs[1].algorithm=this;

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
    public void insertElement(Vector constructions, PGElement on) {
        BaseAlgorithm ic0 = new IncidenceAlgorithm();
        ic0.setElements(new PGElement[]{ inputs[2], outputs[0]});
	ic0.createElements(on.dispatcher);
	ic0.recompute();
	constructions.addElement(ic0);

        BaseAlgorithm ic1 = new IncidenceAlgorithm();
        ic1.setElements(new PGElement[]{ inputs[2], outputs[1]});
	ic1.createElements(on.dispatcher);
	ic1.recompute();
	constructions.addElement(ic1);
    }
    
    public int getConstructionType(ElementCollection ec) {
        // Two points give 2, five give 4, and exactly three give 0.
        if(ec.countPoints() < 3)
            return ec.countPoints();
        else if(ec.countPoints()>3)
            return 4;
        else
            return 0;
    }
    
}
