/*
 * Builds a circle from a center point and a second point the circle passes through. setElements
 * caches both point coordinates, and createElements creates the single Circle output and caches
 * its matrix. recompute then writes into that shared matrix, so setElements and createElements
 * must both run before recompute. insertElement records the second point as lying on the circle.
 * describeElement produces a radius-based description only when the center is marked and the
 * second point is not.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.util.Vector;

public class CircleMP extends Algorithm implements AlgorithmHandle {
    Matrix circle;
    Vec center, throughPoint;

    public int getKind() {
        return 0;
    }

    public HitFilter getPort() {
        return VisibleFilter.getInstance();
    }

    public void recompute() {
        construction.mapPoint(center, throughPoint, circle);
        // The circle's flag is the bitwise OR of both point flags, so a bit set on either input
        // carries over to the output.
        circle.setFlag(center.flag | throughPoint.flag);
    }

    @Override
    public void setElements(PGElement[] in) {
        super.setElements(in);

        try {
            // If either cast fails, the stack trace is printed and any field not yet assigned
            // keeps its previous value.
            center = ((PointPosition) inputs[0]).coordinate;
            throughPoint = ((PointPosition) inputs[1]).coordinate;
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    public void construct(ElementCollection ec) {
        setElements(new PGElement[] { ec.getPoint(0), ec.getPoint(1) });
    }

    public PGElement[] createElements(Dispatcher g) {
        outputs=new PGElement[] {new Circle(g)};
        outputs[0].algorithm = this;

        // Caching the Circle's own matrix lets recompute write straight into the output on every
        // call.
        circle = ((Circle) outputs[0]).matrix;
        ((Circle) outputs[0]).updateGeometry(construction);

        return outputs;
    }

    @Override
    public void insertElement(Vector c, PGElement e) {
        BaseAlgorithm ie = new IncidenceAlgorithm();
        ie.setElements(new PGElement[] { inputs[1], outputs[0] });
        ie.setStyle(e.style);
        ie.recompute();
        c.addElement(ie);
    }

    public int getConstructionType(ElementCollection ec) {
        // The point count is returned directly as the construction type, so two selected points
        // give type 2.
        return ec.countPoints();
    }

    public boolean isConstructible(ElementCollection ec) {
        return ec.countPoints() == 2;
    }

    @Override
    public String describeElement(PGElement e, GeometryModel g) {
        boolean bwm0 = inputs[0].isMarked();
        boolean bwm1 = inputs[1].isMarked();
        System.out.println("bwm0 = " + bwm0);
        System.out.println("bwm1 = " + bwm1);

        if (bwm0 && !bwm1) {
            Complex r = new Complex();
            g.computeDistance(center,throughPoint,r);
            return "("+e+"):=CircleByRadius("+inputs[0]+","+r+");";
        }

        return null;
    }

    @Override
    public void finish2() {
        // super.finish2 is skipped only when the center is marked and the second point is not, the
        // same case describeElement handles.
        if (!(inputs[0].isMarked()) || inputs[1].isMarked()) {
            super.finish2();
        }
    }
}
