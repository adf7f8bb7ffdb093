package de.telnetec.geometry.formula;

import de.telnetec.math.Matrix;
import de.telnetec.math.MatrixFactory;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

/**
 * Takes three vectors as the columns of a matrix; that matrix and its transposed,
 * column-normalized copy become the renderer transform.
 */
public class TransformFromThreePoints extends Formula {
    
    /**
     Create a matrix from the three points and set it, together with
     its transposed and normalized copy, as the renderer transform.
    */
    
    public TransformFromThreePoints(FormulaContext context) {
        super(context);
    }
    
    @Override
    public Numeric compute() {
        Numeric p1=evaluateArg(args[0]);
        Numeric p2=evaluateArg(args[1]);
        Numeric p3=evaluateArg(args[2]);
          
        // All three arguments must be type 14 lists that are vectors, because each is cast to
        // FormulaList and read as a column.
        if (p1.getType()==14 && ((FormulaList) p1).isVec()  
            && p2.getType()==14 && ((FormulaList) p2).isVec()
            && p3.getType()==14 && ((FormulaList) p3).isVec()
            ) {
            Matrix m = MatrixFactory.fromColumns(((FormulaList)p1).getVector(),
                                                 ((FormulaList)p2).getVector(),
                                                 ((FormulaList)p3).getVector()
                                                 );
            
            Matrix n = new Matrix();
            // n starts as a copy of m, so the transpose and normalization leave m itself
            // unchanged.
            n.set(m).transpose().normalizeColumns();
                
            kernel.getRenderer().setTransform(m, n);           

            m.release();
            n.release();
            // On success the first argument is returned unchanged.
            return p1;
        }
        reportUndefined();
 
        return Undefined.VALUE;
    }
}
