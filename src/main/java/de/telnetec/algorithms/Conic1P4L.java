/*
 * Computes two conics determined by four lines and one point, exposed as two Circle outputs.
 * recompute crosses pairs of lines, crosses each result with the point, and gives the four vectors
 * to ConicSolver.solveParameters, which fills the candidates valueA and valueB. updateOutputs
 * orders the candidates by choice, builds a conic from the four lines for each, and replaces each
 * matrix with its normalized adjoint. recalculate copies the ordered parameters into targetA and
 * targetB, so those values are only as current as the last updateOutputs call.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.ConicSolver;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class Conic1P4L extends BranchedAlgorithm implements Definable {
    ConicSolver solver=new ConicSolver();

    Matrix conicA;
    Matrix conicB;

    Vec line1, line2, line3, line4, point;
    Vec paramI=new Vec(),paramJ=new Vec();

    Vec crossDE=new Vec(),crossFG=new Vec();
    Vec crossDF=new Vec(),crossEG=new Vec();

    public void recompute() {
        // The line pairings 1-2, 1-3, 3-4 and 2-4 fix which vector fills which solveParameters
        // slot, so reordering them changes the solution.
        crossDE.setCross(line1,line2).crossWith(point);
        crossDF.setCross(line1,line3).crossWith(point);
        crossFG.setCross(line3,line4).crossWith(point);
        crossEG.setCross(line2,line4).crossWith(point);

        // Only crossDE and crossFG are normalized before solving; crossDF and crossEG are passed
        // in as computed.
        crossDE.normalizeLargest();
        crossFG.normalizeLargest();

        solver.solveParameters(crossDE,crossFG,crossDF,crossEG,valueA,valueB);
    }

    @Override
    public void recalculate() {
        targetA.copyFrom(paramI);
        targetB.copyFrom(paramJ);
    }

    @Override
    public void updateOutputs() {
        // choice 0 keeps valueA first and choice 1 swaps the pair, so the two outputs trade
        // places; any other value leaves paramI and paramJ unchanged.
        if (choice==0) {
            paramI.copyFrom(valueA);
            paramJ.copyFrom(valueB);
        } if (choice==1) {
            paramI.copyFrom(valueB);
            paramJ.copyFrom(valueA);
        }

        solver.conicThrough(line1,line2,line3,line4,paramI,conicA);
        solver.conicThrough(line1,line2,line3,line4,paramJ,conicB);
        // Each matrix is replaced in place by its own adjoint and then normalized, the same step
        // Conic5L takes after conicThrough.
        conicA.setAdjoint(conicA).normalize();
        conicB.setAdjoint(conicB).normalize();
    }

    @Override
    public void setElements(PGElement[] in) {
        super.setElements(in);

        try {
            line1 = ((GeometryElement) inputs[0]).coordinate;
            line2 = ((GeometryElement) inputs[1]).coordinate;
            line3 = ((GeometryElement) inputs[2]).coordinate;
            line4 = ((GeometryElement) inputs[3]).coordinate;
            point = ((PointPosition) inputs[4]).coordinate;
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    public int getConstructionType(ElementCollection ec) {
        // Branches are tested in order and the first match wins. One point with two lines gives 3,
        // two points give 9, and more than four lines with no point give 10.
        if (ec.countPoints()==0 && ec.countLines()==0) {
            return 0;
        }
        if (ec.countPoints()==1 && ec.countLines()==0) {
            return 1;
        }
        if (ec.countPoints()==1 && ec.countLines()==1) {
            return 2;
        }
        if (ec.countPoints()==1 && ec.countLines()==2) {
            return 3;
        }
        if (ec.countPoints()==1 && ec.countLines()==3) {
            return 4;
        }
        if (ec.countPoints()==0 && ec.countLines()==0) {
            return 5;
        }
        if (ec.countPoints()==0 && ec.countLines()==1) {
            return 6;
        }
        if (ec.countPoints()==0 && ec.countLines()==2) {
            return 7;
        }
        if (ec.countPoints()==0 && ec.countLines()==3) {
            return 8;
        }
        if (ec.countPoints()>1) {
            return 9;
        }
        if (ec.countLines()>4) {
            return 10;
        } else {
            return 0;
        }
    }

    public PGElement[] createElements(Dispatcher g) {
        outputs=new PGElement[] {new Circle(g), new Circle(g)};
        conicA=((Circle) outputs[0]).matrix;
        conicB=((Circle) outputs[1]).matrix;
        outputs[0].algorithm = this;
        outputs[1].algorithm = this;
        return outputs;
    }

    public void construct(ElementCollection ec) {
        // The lines come first and the point last at index 4, matching setElements and
        // insertElement.
        setElements(new PGElement[] { ec.getLine(0), ec.getLine(1), ec.getLine(2), ec.getLine(3), ec.getPoint(0) });
    }

    public boolean isConstructible(ElementCollection ec) {
        return ec.countPoints() == 1 && ec.countLines() == 4;
    }

    @Override
    public void insertElement(Vector v, PGElement orig) {
        BaseAlgorithm ie;
        ie = new IncidenceAlgorithm();
        // The point is recorded as incident with each of the two conics, using the style of the
        // element passed in.
        ie.setElements(new PGElement[] { inputs[4], outputs[0] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);

        ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[4], outputs[1] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);
    }
}
