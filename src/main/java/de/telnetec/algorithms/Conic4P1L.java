/*
 * Computes two conics through four points, determined together with a line, exposed as two Circle
 * outputs. recompute crosses pairs of points, crosses each result with the line, and passes the
 * four vectors to ConicSolver.solveParameters to fill valueA and valueB. updateOutputs orders the
 * two parameters by choice and builds a conic through the four points for each, writing straight
 * into the cached output matrices. recalculate copies the ordered parameters to targetA and
 * targetB. insertElement records all four points as incident with both conics.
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

public class Conic4P1L extends BranchedAlgorithm implements Definable {
    ConicSolver solver=new ConicSolver();

    Matrix conicA;
    Matrix conicB;

    Vec point1, point2, point3, point4;
    Vec line;
    Vec paramI=new Vec(),paramJ=new Vec();

    Vec crossDE=new Vec(),crossFG=new Vec();
    Vec crossDF=new Vec(),crossEG=new Vec();

    public void recompute() {
        // The pairings 1-2, 1-3, 3-4 and 2-4 mirror Conic1P4L with points and line swapped, and
        // they decide which vector fills each solveParameters slot.
        crossDE.setCross(point1,point2).crossWith(line);
        crossDF.setCross(point1,point3).crossWith(line);
        crossFG.setCross(point3,point4).crossWith(line);
        crossEG.setCross(point2,point4).crossWith(line);

        // As in Conic1P4L, only crossDE and crossFG are normalized before solving.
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
        // choice 0 gives valueA to the first output and choice 1 swaps the pair; any other value
        // keeps the previous parameters.
        if (choice==0) {
            paramI.copyFrom(valueA);
            paramJ.copyFrom(valueB);
        } if (choice==1) {
            paramI.copyFrom(valueB);
            paramJ.copyFrom(valueA);
        }

        // Unlike Conic1P4L, no adjoint is taken here, so each matrix holds exactly what
        // conicThrough writes.
        solver.conicThrough(point1,point2,point3,point4,paramI,conicA);
        solver.conicThrough(point1,point2,point3,point4,paramJ,conicB);
    }

    @Override
    public void setElements(PGElement[] in) {
        super.setElements(in);

        try {
            point1 = ((PointPosition) inputs[0]).coordinate;
            point2 = ((PointPosition) inputs[1]).coordinate;
            point3 = ((PointPosition) inputs[2]).coordinate;
            point4 = ((PointPosition) inputs[3]).coordinate;
            // The line is read from inputs[4], so the four points must come first, as construct
            // orders them.
            line = ((GeometryElement) inputs[4]).coordinate;
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    public int getConstructionType(ElementCollection ec) {
        // The first matching branch decides. One line and two points give 3, three points with no
        // line give 8, two or more lines give 9, and more than four points with at most one line
        // give 10.
        if (ec.countLines()==0 && ec.countPoints()==0) {
            return 0;
        }
        if (ec.countLines()==1 && ec.countPoints()==0) {
            return 1;
        }
        if (ec.countLines()==1 && ec.countPoints()==1) {
            return 2;
        }
        if (ec.countLines()==1 && ec.countPoints()==2) {
            return 3;
        }
        if (ec.countLines()==1 && ec.countPoints()==3) {
            return 4;
        }
        if (ec.countLines()==0 && ec.countPoints()==0) {
            return 5;
        }
        if (ec.countLines()==0 && ec.countPoints()==1) {
            return 6;
        }
        if (ec.countLines()==0 && ec.countPoints()==2) {
            return 7;
        }
        if (ec.countLines()==0 && ec.countPoints()==3) {
            return 8;
        }
        if (ec.countLines()>1) {
            return 9;
        }
        if (ec.countPoints()>4) {
            return 10;
        } else {
            return 0;
        }
    }

    public PGElement[] createElements(Dispatcher g) {
        // Both outputs point back to this algorithm, and their matrices are cached so
        // updateOutputs can write them directly.
        outputs=new PGElement[] {new Circle(g), new Circle(g)};
        conicA=((Circle) outputs[0]).matrix;
        conicB=((Circle) outputs[1]).matrix;
        outputs[0].algorithm = this;
        outputs[1].algorithm = this;
        return outputs;
    }

    public void construct(ElementCollection ec) {
        setElements(new PGElement[] { ec.getPoint(0), ec.getPoint(1), ec.getPoint(2), ec.getPoint(3), ec.getLine(0) });
    }

    public boolean isConstructible(ElementCollection ec) {
        return ec.countPoints() == 4 && ec.countLines() == 1;
    }

    @Override
    public void insertElement(Vector v, PGElement orig) {
        BaseAlgorithm ie;
        // Eight incidences are added, one for each of the four points on each conic, all using the
        // style of orig.
        ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[0], outputs[0] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);

        ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[1], outputs[0] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);

        ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[2], outputs[0] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);

        ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[3], outputs[0] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);

        ie = new IncidenceAlgorithm();
        // The second conic's incidences repeat the same point order, inputs 0 to 3.
        ie.setElements(new PGElement[] { inputs[0], outputs[1] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);

        ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[1], outputs[1] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);

        ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[2], outputs[1] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);

        ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[3], outputs[1] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);
    }
}
