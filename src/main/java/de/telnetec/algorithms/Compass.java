/*
 * Builds a circle from three points by taking the distance between the first two and mapping the
 * third point with that distance into the matrix of the Circle output. createElements caches that
 * matrix. If computeDistance reports failure, the circle gets the construction's undefined flag
 * and nothing else is written.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class Compass extends Algorithm implements Definable {
    Matrix circle;
    Vec center, startPoint, radiusPoint;
    Complex radius=new Complex();

    public void recompute() {
        // computeDistance fills the shared radius field and returns false on failure, which also
        // skips the flag merge at the end.
        if (construction.computeDistance(center, startPoint, radius)) {
            construction.mapComplexPoint(radiusPoint, radius, circle);
        } else {
            circle.setFlag(construction.undefinedFlag());
            return;
        }

        circle.setFlag(center.flag | startPoint.flag | radiusPoint.flag);
    }

    @Override
    public void setElements(PGElement[] in) {
        super.setElements(in);

        try {
            center = ((PointPosition) inputs[0]).coordinate;
            startPoint = ((PointPosition) inputs[1]).coordinate;
            radiusPoint = ((PointPosition) inputs[2]).coordinate;
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    public int getConstructionType(ElementCollection ec) {
        // With fewer than three points, the type is the count plus one, so two points give 3;
        // three or more give 0.
        if (ec.countPoints() < 3) {
            return ec.countPoints() + 1;
        } else {
            return 0;
        }
    }

    public PGElement[] createElements(Dispatcher g) {
        outputs=new PGElement[] {new Circle(g)};
        circle = ((Circle) outputs[0]).matrix;
        outputs[0].algorithm = this;
        ((Circle) outputs[0]).updateGeometry(construction);
        return outputs;
    }

    public void construct(ElementCollection ec) {
        setElements(ec.toArray());
    }

    public boolean isConstructible(ElementCollection ec) {
        return ec.countPoints() == 3;
    }
}
