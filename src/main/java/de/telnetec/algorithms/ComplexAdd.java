/*
 * Adds two points as complex numbers component by component and stores the sum in a new point. The
 * new point is named from the input names joined by a plus sign. The arithmetic runs on the
 * firstCopy and secondCopy scratch vectors after invertThird. When labelPoint is set, the copies
 * first go through labelPoint.apply, and the sum then goes through applyInverse and
 * normalizeLargest.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class ComplexAdd extends Algorithm implements Definable {
    Vec first, second, sum;
    Vec firstCopy=new Vec(), secondCopy=new Vec();

    @Override
    public boolean isVisible() {
        return true;
    }

    public void recompute() {
        if (labelPoint==null) {
            firstCopy.copyFrom(first).invertThird();
            secondCopy.copyFrom(second).invertThird();

            // The first two complex components are summed pairwise and the third is set to 1+0i,
            // so components 2+1i and 3-4i give 5-3i.
            sum.setComplex6(
              firstCopy.re1 + secondCopy.re1,
              firstCopy.im1 + secondCopy.im1,
              firstCopy.re2 + secondCopy.re2,
              firstCopy.im2 + secondCopy.im2,
              1,0);
        } else {
            firstCopy.copyFrom(first);
            secondCopy.copyFrom(second);
            labelPoint.apply(firstCopy).invertThird();
            labelPoint.apply(secondCopy).invertThird();

            sum.setComplex6(
              firstCopy.re1 + secondCopy.re1,
              firstCopy.im1 + secondCopy.im1,
              firstCopy.re2 + secondCopy.re2,
              firstCopy.im2 + secondCopy.im2,
              1,0);
            // Only this branch passes the sum through labelPoint.applyInverse and normalizeLargest
            // before leaving it in the output.
            labelPoint.applyInverse(sum).normalizeLargest();
        }
    }

    @Override
    public void setElements(PGElement[] in) {
        super.setElements(in);

        try {
            first = ((PointPosition) inputs[0]).coordinate;
            second = ((PointPosition) inputs[1]).coordinate;
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    public int getConstructionType(ElementCollection ec) {
        // Below two points, the type is the count plus one, so one point gives 2; otherwise it is
        // 0.
        if (ec.countPoints() < 2) {
            return ec.countPoints() + 1;
        } else {
            return 0;
        }
    }

    public PGElement[] createElements(Dispatcher g) {
        outputs=new PGElement[] {new PointPosition(g)};
        sum = ((PointPosition) outputs[0]).coordinate;
        outputs[0].algorithm = this;
        // Inputs named A and B give the name A+B, so setElements must have filled inputs before
        // this runs.
        outputs[0].name=labelOf(inputs[0])+"+"+labelOf(inputs[1]);
        return outputs;
    }

    private String labelOf(PGElement pg) {
        return pg.name;
    }

    public void construct(ElementCollection ec) {
        setElements(new PGElement[] {ec.getPoint(0),ec.getPoint(1)});
    }

    public boolean isConstructible(ElementCollection ec) {
        return ec.countPoints()==2;
    }
}
