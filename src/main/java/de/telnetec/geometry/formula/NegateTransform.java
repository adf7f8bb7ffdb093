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
        // The first argument is used twice: computed raw to find a MatrixStack, and evaluated to
        // find a matrix list.
        Numeric n = args[0].compute();
        Numeric v = evaluateArg(args[0]);
        if (n.getType() == 11 && (n instanceof MatrixStack)) {
            transformA.copyFrom(((MatrixStack)n).inverseMatrix);
            transformB.copyFrom(((MatrixStack)n).forwardMatrix);

            // Only the per-instance copies are changed. The same fixed entries are negated in
            // both.
            transformA.i *= -1;
            transformA.j *= -1;
            transformA.c *= -1;
            transformA.d *= -1;
            transformA.o *= -1;
            transformA.p *= -1;

            transformB.i *= -1;
            transformB.j *= -1;
            transformB.g *= -1;
            transformB.h *= -1;
            transformB.k *= -1;
            transformB.l *= -1;
            
            context.getTransformer().setTransform(transformA, transformB);
            return n;
        } else if (v.getType() == 14 && ((FormulaList)v).isMatrix()) {
            // For a matrix list, the matrix and its normalized inverse are both flipped with flipY
            // before installing. The raw argument is returned.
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
