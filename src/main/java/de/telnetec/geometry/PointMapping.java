package de.telnetec.geometry;

import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.DockablePort;
import de.telnetec.ports.PortFactory3;

/**
  * Maps points with two matrices built from the bases basisU and basisT.
  */

public class PointMapping extends SizedElement {

    public Matrix matrixA = new Matrix();
    public Matrix matrixB = new Matrix();

    public PointMapping(Dispatcher k) {
        super(k);
    }

    /**
     * Rebuilds both matrices from the current basisU and basisT. Call it after either basis
     * changes, or mapPoint keeps using matrices built from the old bases.
     */
    public void updateMatrices() {
        matrixA.set(
                -basisU.re2, -basisU.im2, basisT.re2, basisT.im2,
                -basisU.re5, -basisU.im5, basisT.re2, basisT.im2,

                basisU.re2, basisU.im2, basisT.re5, basisT.im5,
                basisU.re1, basisU.im1, -basisT.re1, -basisT.im1,

                basisU.re4, basisU.im4);

        matrixB.set(
                -basisT.re2, -basisT.im2, -basisU.re2, -basisU.im2,
                -basisT.re5, -basisT.im5, -basisU.re2, -basisU.im2,

                basisT.re2, basisT.im2, -basisU.re5, -basisU.im5,
                basisT.re1, basisT.im1, basisU.re1, basisU.im1,

                basisT.re4, basisT.im4);
        // From here on, mapPoint multiplies by the inverted matrices, not by the ones set above.
        matrixA.invert();
        matrixB.invert();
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
        result.re2 *= scale;
        result.im2 *= scale;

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
            result.re2 *= scale;
            result.im2 *= scale;
            return result;
        }
        return mapPointThroughParent(v);
    }


    @Override
    public boolean isValid() {
        // Valid only while both bases have a nonzero status.
        return (basisU.status != 0) && (basisT.status != 0);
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
    public DockablePort createPort(PortFactory3 fp) {
        return fp.createPort(this);
    }

}
