/*
 * Computes the area of a polygon or a conic and publishes it as a complex value on a label output.
 * setElements chooses the mode from the input's type, and recompute reads the polygon's member
 * points or the conic matrix each time it runs.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.LabelElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class Area
extends Algorithm {
    Vector points;
    Matrix areaShape;
    Vec lastPoint = new Vec();
    Vec currentPoint = new Vec();
    LabelElement areaElement;
    private boolean closedPolygon = false;
    private Complex sumA = new Complex();
    private Complex sumB = new Complex();
    private Complex sumC = new Complex();
    private Complex sumD = new Complex();
    private Complex crossTerm = new Complex();
    private Complex areaValue = new Complex();

    public void recompute() {
        if (this.closedPolygon) {
            // This is a shoelace sum. Starting from the last vertex makes the first term the
            // closing edge, so for vertices v0, v1, v2 the terms come from (v2,v0), (v0,v1) and
            // (v1,v2); each vertex passes through invertThird first. An empty point list makes
            // lastElement throw.
            this.lastPoint.copyFrom(((PointPosition)this.points.lastElement()).coordinate).invertThird();
            this.areaElement.value.set(0.0, 0.0);
            int idx = 0;
            while (idx < this.points.size()) {
                this.currentPoint.copyFrom(((PointPosition)this.points.elementAt(idx)).coordinate).invertThird();
                this.crossTerm.setDeterminant(this.lastPoint, this.currentPoint, Vec.UNIT_Z);
                this.areaElement.value.add(this.crossTerm);
                this.lastPoint.copyFrom(this.currentPoint);
                ++idx;
            }
            // Dividing the summed determinants by -2 gives the area with a sign that follows the
            // vertex order.
            this.areaElement.value.divideBy(-2.0);
        } else {
            this.sumA.setEntry00(this.areaShape);
            this.sumC.setEntry01(this.areaShape);
            this.sumB.setEntry10(this.areaShape);
            this.sumD.setEntry11(this.areaShape);
            this.sumA.multiply(this.sumD);
            this.sumC.multiply(this.sumB);
            this.crossTerm.copyFrom(this.sumA).subtract(this.sumC);
            // For the conic matrix M, area = pi·det(M)/(m00·m11 − m01·m10)^(3/2), made positive
            // below. Example: the unit circle diag(1, 1, -1) gives a minor of 1 and a det of -1,
            // so the value is -pi, which is negated to pi.
            this.areaValue.copyFrom(this.crossTerm).multiply(this.crossTerm).multiply(this.crossTerm).sqrt();
            this.areaElement.value.setMatrixDeterminant(this.areaShape).divide(this.areaValue).scale(Math.PI);
            if (this.areaElement.value.re < 0.0) {
                this.areaElement.value.negate();
            }
        }
    }

    @Override
    public void setElements(PGElement[] elements) {
        super.setElements(elements);
        if (this.inputs[0] instanceof PGPolygon) {
            this.points = ((PGPolygon)this.inputs[0]).members;
            this.closedPolygon = true;
        }
        // An input of neither type leaves the previous mode and fields as they were.
        if (this.inputs[0] instanceof Circle) {
            this.areaShape = ((Circle)this.inputs[0]).matrix;
            this.closedPolygon = false;
        }
    }

    public PGElement[] createElements(Dispatcher g) {
        this.outputs = new PGElement[]{new LabelElement(g)};
        this.areaElement = (LabelElement)this.outputs[0];
        this.outputs[0].algorithm = this;
        return this.outputs;
    }

    public void applyArguments(ElementCollection y) {
        // If one conic and one region are both present, the region call comes second and wins.
        if (y.countConics() == 1) {
            this.setElements(new PGElement[]{y.getConic(0)});
        }
        if (y.countRegions() == 1) {
            this.setElements(new PGElement[]{y.getRegion(0)});
        }
    }
}
