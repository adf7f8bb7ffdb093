/*
 * Builds a circle from a point and a number input. setElements caches the number's value and the
 * point's coordinate, and createElements caches the output matrix. recompute squares the number
 * into the radius scratch value and maps it with the point into that matrix.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class CompassByRadius extends Algorithm implements Definable {
    Matrix circle;
    Vec center;
    Complex radiusValue, radius=new Complex();

    public void recompute() {
        // squared radius
        radius.assign(radiusValue).multiply(radiusValue);
        // An input value of 3 reaches mapComplexPoint as 9, together with the center coordinate.
        construction.mapComplexPoint(center, radius, circle);
        // Only the point's flag is carried over; the number input adds none.
        circle.setFlag(center.flag);
    }

    @Override
    public void setElements(PGElement[] in) {
        super.setElements(in);

        try {
            radiusValue = ((PGNumber) inputs[1]).value;
            center = ((PointPosition) inputs[0]).coordinate;
        } catch (Exception eee) {
            eee.printStackTrace();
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
        // The order is point first, then number, matching the indices setElements reads.
        setElements(new PGElement[] { ec.getPoint(0), ec.getLabel(0) });
    }

    public int getConstructionType(ElementCollection ec) {
        return 0;
    }

    public boolean isConstructible(ElementCollection ec) {
        // Constructible only with exactly one point and a non-null getSingleD result.
        return ec.countPoints() == 1 && ec.getSingleD() != null;
    }
}
