/*
 * Combines two vector arguments by a double cross product: the Euclidean model's normal is crossed
 * with one vector, and that result with the other. The list kinds decide which vector takes which
 * role. Pairs of equal kind 1 or equal kind 2, null arguments and null evaluations all give
 * undefined.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.Euclidean;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;

/**
   CrossProduct
 */

public class CrossProduct2 extends Formula
{
    public CrossProduct2(FormulaContext context)
    {
        super(context);
    }

    /**
     * Reused on every call, so each result is built in the same Vec before toFormula is called on
     * it.
     */
    private Vec tmp=new Vec();

    @Override
    public Numeric compute()
    {
        if (!(args[0].isNull() || args[1].isNull())) {
            Numeric num0 = evaluateVectorArg(args[0]);
            if (num0.isNull())
                return Undefined.VALUE;
            FormulaList v1=(FormulaList)num0;
            Numeric num1 = evaluateVectorArg(args[1]);
            if (num1.isNull())
                return Undefined.VALUE;
            FormulaList v2=(FormulaList)num1;
            
            if (v1.isNull() || v2.isNull()) {
                reportUndefined();
                return Undefined.VALUE;
            }

            Vec v1v=null, v2v=null;
            // Kind 1 always takes the first slot and kind 2 the second, and kind 0 fills whichever
            // slot is left. For example, kinds (2, 0) put the kind 0 list first, while (0, 0)
            // keeps the argument order.
            int dim1=v1.kind, dim2=v2.kind;
            if (dim1==1 && dim2==2) {
                v1v=v1.getVector();
                v2v=v2.getVector();
            }
            if (dim1==2 && dim2==1) {
                v1v=v2.getVector();
                v2v=v1.getVector();
            }
            if (dim1==1 && dim2==0) {
                v1v=v1.getVector();
                v2v=v2.getVector();
            }
            if (dim1==2 && dim2==0) {
                v1v=v2.getVector();
                v2v=v1.getVector();
            }
            if (dim1==0 && dim2==2) {
                v1v=v1.getVector();
                v2v=v2.getVector();
            }
            if (dim1==0 && dim2==1) {
                v1v=v2.getVector();
                v2v=v1.getVector();
            }
            if (dim1==0 && dim2==0) {
                v1v=v1.getVector();
                v2v=v2.getVector();
            }
            // Both inputs' flags are ORed and passed to invertChecked, and the mode is set to 2
            // before conversion.
            if (v1v!=null && v2v!=null) {
                tmp.setCross(de.telnetec.geometry.GeometryModel.EUCLIDEAN.getNormal(), v2v).crossWith(v1v).
                    invertChecked(v1v.flag | v2v.flag);
                tmp.mode=2;
                return tmp.toFormula();
            } else
                return Undefined.VALUE;
        }
        return Undefined.VALUE;
    }
}
