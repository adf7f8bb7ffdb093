/*
 * Installs a transform pair with the y axis negated on the context's transformer. The argument is
 * either a MatrixStack element, whose inverse and forward matrices are adjusted, or a list that
 * forms a matrix, which is inverted and normalized. Both cases return the first argument's value,
 * and any other input reports undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.MatrixStack;
import de.telnetec.math.Matrix;
import de.telnetec.math.MatrixUtil;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class NegateTransform extends Formula {
    public NegateTransform (FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        Numeric n = args[0].compute();
        Numeric v = evaluateArg(args[0]);
        if (n.getType() == 11 && (n instanceof MatrixStack)) {
            transformA.copyFrom(((MatrixStack)n).inverseMatrix);
            transformB.copyFrom(((MatrixStack)n).forwardMatrix);

            // transformA loses the sign of entries 01, 11 and 21, and transformB loses the sign of
            // entries 10, 11 and 12, which is index 1 in opposite positions. This multiplies one
            // matrix by diag(1, -1, 1) on one side and the other matrix on the opposite side, so
            // they stay inverse to each other.
            transformA.re11 *= -1;
            transformA.im11 *= -1;
            transformA.re01 *= -1;
            transformA.im01 *= -1;
            transformA.re21 *= -1;
            transformA.im21 *= -1;

            transformB.re11 *= -1;
            transformB.im11 *= -1;
            transformB.re10 *= -1;
            transformB.im10 *= -1;
            transformB.re12 *= -1;
            transformB.im12 *= -1;
            
            context.getTransformer().setTransform(transformA, transformB);
            return n;
        } else if (v.getType() == 14 && ((FormulaList)v).isMatrix()) {
            // Here m is the given matrix and r is its inverse. Both are flipped only after r has
            // been derived, and m is passed first.
            Matrix m = MatrixUtil.fromVec(((FormulaList)v).toVec());
            Matrix r = new Matrix();
            r.setTo(m).invert().normalize();
            m.flipY();
            r.flipY();
            context.getTransformer().setTransform(m, r);

            return n;
        } else {
            reportUndefined();
        }

        return Undefined.VALUE;
    }

    // these temporary objects are allocated once per instance
    Matrix transformA = new Matrix();
    Matrix transformB = new Matrix();
}
