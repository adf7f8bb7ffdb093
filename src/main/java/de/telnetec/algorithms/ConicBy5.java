/*
 * Computes the conic through five points, exposed as one Circle output. setElements caches the
 * five point coordinates, and createElements caches the output matrix. recompute has
 * ConicSolver.conicThrough write the conic straight into that matrix, with no adjoint or normalize
 * step. insertElement then records each input point as incident with the conic, so setElements and
 * createElements must both have run before it.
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

public class ConicBy5 extends Algorithm implements Definable {
    ConicSolver conicMatrix=new ConicSolver();
    Matrix conic;
    Vec point1, point2, point3, point4, point5;

    public void recompute() {
        conicMatrix.conicThrough(point1, point2, point3, point4,
                      point5, conic);
    }

    @Override
    public void setElements(PGElement[] in) {
        super.setElements(in);

        try {
            point1 = ((PointPosition) inputs[0]).coordinate;
            point2 = ((PointPosition) inputs[1]).coordinate;
            point3 = ((PointPosition) inputs[2]).coordinate;
            point4 = ((PointPosition) inputs[3]).coordinate;
            point5 = ((PointPosition) inputs[4]).coordinate;
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    public int getConstructionType(ElementCollection ec) {
        // With fewer than five points, the type is the count plus one, so four points give 5; five
        // or more give 0.
        if (ec.countPoints() < 5) {
            return ec.countPoints() + 1;
        } else {
            return 0;
        }
    }

    public PGElement[] createElements(Dispatcher g) {
        outputs=new PGElement[] {new Circle(g)};
        conic = ((Circle) outputs[0]).matrix;
        outputs[0].algorithm = this;
        return outputs;
    }

    public void construct(ElementCollection ec) {
        // The first five points are used in selection order, matching the indices read by
        // setElements and insertElement.
        setElements(new PGElement[] {ec.getPoint(0), ec.getPoint(1), ec.getPoint(2), ec.getPoint(3), ec.getPoint(4)});
    }

    public boolean isConstructible(ElementCollection ec) {
        return ec.countPoints() == 5;
    }

    @Override
    public void insertElement(Vector v, PGElement orig) {
        BaseAlgorithm ie;
        // Each block creates one IncidenceAlgorithm for a single input point, copies the style of
        // orig, recomputes it once, and appends it to v.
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
        // inputs[4] is the last point, which completes one incidence for each of the five inputs.
        ie.setElements(new PGElement[] { inputs[4], outputs[0] });
        ie.setStyle(orig.style);
        ie.recompute();
        v.addElement(ie);
    }
}
