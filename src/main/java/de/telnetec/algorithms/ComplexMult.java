/*
 * Multiplies two points as complex numbers and writes the product into a new point named from the
 * input names joined by an asterisk. recompute copies both inputs into scratch vectors, maps them
 * through labelPoint when one is set, and splits each into two complex parts. setProductReal and
 * setProductImag then fill the output's first two components, and the third is fixed at 1+0i.
 * createElements reads the input names, so setElements must run first.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

public class ComplexMult extends Algorithm implements Definable {
    Vec first, second, product;
    Vec firstCopy=new Vec(), secondCopy=new Vec();
    Complex firstA=new Complex(), firstB=new Complex(), secondA=new Complex(), secondB=new Complex(), result=new Complex();

    @Override
    public boolean isVisible() {
        return true;
    }

    public void recompute() {
        // invertThird runs on the copies first. With a labelPoint, apply and a second
        // invertThird follow.
        firstCopy.copyFrom(first).invertThird();
        secondCopy.copyFrom(second).invertThird();
        if (labelPoint!=null) {
            labelPoint.apply(firstCopy).invertThird();
            labelPoint.apply(secondCopy).invertThird();
        }

        // first = a+bi
        firstA.set(firstCopy.re1, firstCopy.im1); // a
        firstB.set(firstCopy.re2, firstCopy.im2); // b

        // second = c+di
        secondA.set(secondCopy.re1, secondCopy.im1); // c
        secondB.set(secondCopy.re2, secondCopy.im2); // d

        // Both parts come from calls on the same result scratch, so each one is copied into
        // product before the next call overwrites it.
        result.setProductReal(firstA, firstB, secondA, secondB); // ac-bd+(ad_bc)i
        product.re1=result.re;
        product.im1=result.im;

        result.setProductImag(firstA, firstB, secondA, secondB);
        product.re2=result.re;
        product.im2=result.im;
        // The third component is fixed at 1+0i, the same as in ComplexAdd.
        product.re3=1;
        product.im3=0;

        // Only with a labelPoint does the product pass through applyInverse and normalizeLargest;
        // otherwise it stays as computed.
        if (labelPoint!= null) {
            labelPoint.applyInverse(product).normalizeLargest();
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
        if (ec.countPoints() < 2) {
            return ec.countPoints() + 1;
        } else {
            return 0;
        }
    }

    public PGElement[] createElements(Dispatcher g) {
        outputs=new PGElement[] {new PointPosition(g)};
        product = ((PointPosition) outputs[0]).coordinate;
        outputs[0].algorithm = this;
        outputs[0].name=labelOf(inputs[0])+"*"+labelOf(inputs[1]);
        return outputs;
    }

    private String labelOf(PGElement pg) {
        // Names from ComplexAdd get parentheses, so C times the sum A+B is named C*(A+B) rather
        // than C*A+B.
        return (pg.algorithm instanceof ComplexAdd)?"("+pg.name+")":pg.name;
    }

    public void construct(ElementCollection ec) {
        setElements(new PGElement[] {ec.getPoint(0),ec.getPoint(1)});
    }

    public boolean isConstructible(ElementCollection ec) {
        return ec.countPoints()==2;
    }
}
