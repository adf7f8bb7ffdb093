/*
 * Computes the conic determined by five lines, exposed as one Circle output. setElements caches
 * the five line coordinates, and createElements caches the output matrix. recompute has
 * ConicSolver.conicThrough fill that matrix and then replaces it in place with its normalized
 * adjoint.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.ConicSolver;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class Conic5L extends Algorithm implements Definable {
    ConicSolver solver=new ConicSolver();

    Matrix conic;
    Vec line1, line2, line3, line4, line5;

    public void recompute() {
        solver.conicThrough(line1,line2,line3,line4,line5,conic);
        // The adjoint is taken on the same matrix that conicThrough just filled, so the stored
        // result is the adjoint rather than the solver's raw output.
        conic.setAdjoint(conic).normalize();
    }

    @Override
    public void setElements(PGElement[] in) {
        super.setElements(in);

        try {
            line1 = ((GeometryElement) inputs[0]).coordinate;
            line2 = ((GeometryElement) inputs[1]).coordinate;
            line3 = ((GeometryElement) inputs[2]).coordinate;
            line4 = ((GeometryElement) inputs[3]).coordinate;
            line5 = ((GeometryElement) inputs[4]).coordinate;
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    public int getConstructionType(ElementCollection ec) {
        // The type equals the number of lines picked, capped at 5, so three lines give 3 and six
        // lines give 5.
        if (ec.countLines()==0) {
            return 0;
        }
        if (ec.countLines()==1) {
            return 1;
        }
        if (ec.countLines()==2) {
            return 2;
        }
        if (ec.countLines()==3) {
            return 3;
        }
        if (ec.countLines()==4) {
            return 4;
        }
        return 5;
    }

    public PGElement[] createElements(Dispatcher g) {
        outputs=new PGElement[] {new Circle(g)};
        conic=((Circle) outputs[0]).matrix;
        outputs[0].algorithm = this;
        return outputs;
    }

    public void construct(ElementCollection ec) {
        // The five lines are used in selection order, matching the indices setElements reads.
        setElements(new PGElement[] { ec.getLine(0), ec.getLine(1), ec.getLine(2), ec.getLine(3), ec.getLine(4) });
    }

    public boolean isConstructible(ElementCollection ec) {
        return ec.countLines() == 5;
    }

    @Override
    public void insertElement(Vector v, PGElement orig) {}
}
