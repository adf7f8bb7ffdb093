package de.telnetec.geometry;

import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

/**
  * Maps points with two matrices built from the bases basisU and basisT.
  */

public class PointMapping extends SizedElement {

    public Matrix matrixA = new Matrix();
    public Matrix matrixB = new Matrix();
    /** The two 2x2 coefficient blocks (upper left of the element's matrix pair). */
    Matrix basisU = forward, basisT = inverse;

    public PointMapping(Dispatcher k) {
        super(k);
        // TrCompose and TrInverse tell a point mapping by this flag (TrMoebius and TrReflection
        // mark theirs under the names dirty and fixedFlag, which nothing reads).
        pointMapping = true;
    }

    /**
     * Rebuilds both matrices from the current basisU and basisT. Call it after either basis
     * changes, or mapPoint keeps using matrices built from the old bases.
     */
    public void updateMatrices() {
        matrixA.set(
                -basisU.re01, -basisU.im01, basisT.re01, basisT.im01,
                -basisU.re11, -basisU.im11, basisT.re01, basisT.im01,

                basisU.re01, basisU.im01, basisT.re11, basisT.im11,
                basisU.re00, basisU.im00, -basisT.re00, -basisT.im00,

                basisU.re10, basisU.im10);

        matrixB.set(
                -basisT.re01, -basisT.im01, -basisU.re01, -basisU.im01,
                -basisT.re11, -basisT.im11, -basisU.re01, -basisU.im01,

                basisT.re01, basisT.im01, -basisU.re11, -basisU.im11,
                basisT.re00, basisT.im00, basisU.re00, basisU.im00,

                basisT.re10, basisT.im10);
        // From here on, mapPoint multiplies by the inverted matrices, not by the ones set above.
        matrixA.invert();
        matrixB.invert();
    }

    /** Rebuilds the point matrices after the coefficient blocks changed. */
    public void update() {
        updateMatrices();
    }

    Vec result = new Vec();
    Vec tmpIn = new Vec();
    Vec tmpOut = new Vec();

    /**
     * Maps the point inside the style's frame: the style is applied first, and its inverse is
     * applied to the result. The returned Vec is a field, so the next call overwrites it.
     */
    public Vec mapPointThroughParent(Vec v) {
        tmpIn.copyFrom(v);
        algorithm.getStyle().apply(tmpIn);

        // tmpOut copies the styled input before tmpIn is multiplied in place, so both products
        // start from the same vector.
        tmpOut.copyFrom(tmpIn);
        tmpIn.multiplyMatrixTransposed(matrixA);
        tmpOut.multiplyMatrixTransposed(matrixB);
        result.setCross(tmpIn, tmpOut);
        result.re2 *= getOrientation();
        result.im2 *= getOrientation();

        algorithm.getStyle().applyInverse(result);
        return result;
    }

    @Override
    public Vec mapPoint(Vec v) {
        // Without an algorithm or a style, the raw point is mapped with the same steps and no
        // frame change.
        if (algorithm == null || algorithm.getStyle() == null) {
            tmpIn.copyFrom(v);
            tmpOut.copyFrom(v);
            tmpIn.multiplyMatrixTransposed(matrixA);
            tmpOut.multiplyMatrixTransposed(matrixB);
            result.setCross(tmpIn, tmpOut);
            result.re2 *= getOrientation();
            result.im2 *= getOrientation();
            return result;
        }
        return mapPointThroughParent(v);
    }


    @Override
    public boolean isValid() {
        // Valid only while both bases are valid.
        return basisU.isValid() && basisT.isValid();
    }

    @Override
    public void writeState(StateStream ins) {
        super.writeState(ins);
        ins.write(matrixA);
        ins.write(matrixB);
        ins.write(basisU);
        ins.write(basisT);
    }

    @Override
    public void readState(StateStream ins) {
        super.readState(ins);
        ins.read(matrixA);
        ins.read(matrixB);
        ins.read(basisU);
        ins.read(basisT);
    }

    @Override
    public ElementHandler accept(PortFactory3 fp) {
        return fp.createPort(this);
    }

}
