/*
 * A transformation whose state is the complex matrix forward and its stored inverse. getMatrix and
 * getInverseMatrix pick three entries each into lazily created matrices, transform multiplies by
 * forward, and the state stream registers both matrices. Scripts read the matrix or the inverse
 * through getKeyCode and fetchAttribute as normalized copies, and writes to the matrix code are
 * ignored.
 */
package de.telnetec.geometry;

import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

/**
 * Matrix transforms.
 */
public class MatrixTransform extends Transformation {

  /**
   * Scratch values reused by every call, so a Vec or Matrix returned from here is overwritten by
   * the next call on the same object.
   */
  Vec tmpVec = new Vec();
  Complex tmpComplexA = new Complex();
  Complex tmpComplexB = new Complex();
  Complex tmpComplexC = new Complex();

  public MatrixTransform(Dispatcher dispatcher) {
    super(dispatcher);
  }

  @Override
  public int getSign() {
    // A zero determinant gives 1, the same as a positive one.
    return forward.determinant() < 0? -1: 1;
  }
    
  Matrix tmpMatrix;
    
  @Override
  public Matrix getMatrix() {
    // Created on the first call and refilled on every later call.
    if (matrix == null)
      matrix = new Matrix();
    // Only three entries come from forward's fields, (0,0), (0,2) and (2,2) as complex numbers;
    // the rest are zero.
    tmpComplexA.set(forward.re00,forward.im00);
    tmpComplexB.set(forward.re02,forward.im02); 
    tmpComplexC.set(forward.re22,forward.im22); 
    matrix.setRows(
        tmpComplexA, tmpComplexB, Complex.ZERO,
        Complex.ZERO, tmpComplexC, Complex.ZERO,
        Complex.ZERO, Complex.ZERO, Complex.ZERO
      ); 
    return matrix;
  }

  @Override
  public Matrix getInverseMatrix() {
    // The sign is taken first so the rows can be negated after they are set. With a determinant of
    // -2, s is -1 and every entry, including (1,0), (1,2) and (2,2) of forward, comes out negated.
    int s=getSign();
    if (inverseMatrix == null)
      inverseMatrix = new Matrix();
    tmpComplexA.set(forward.re10,forward.im10);
    tmpComplexB.set(forward.re12,forward.im12); 
    tmpComplexC.set(forward.re22,forward.im22);
    inverseMatrix.setRows(
        tmpComplexA, tmpComplexB, Complex.ZERO,
        Complex.ZERO, tmpComplexC, Complex.ZERO,
        Complex.ZERO, Complex.ZERO, Complex.ZERO
      );
    inverseMatrix.scale(s);
    return inverseMatrix; 
  }

  @Override
  public Vec transform(Vec v) {
    // Returns the shared tmpVec, not a new vector; v itself is only read.
    tmpVec.copyFrom(v).multiplyMatrixTransposed(forward);
      return tmpVec;
  }

  @Override
  public boolean hasFlag() {
    return forward.flag!=0;
  }
    
  @Override
  public void writeState(StateStream pd){
    super.writeState(pd);
    // forward is registered before inverse, and readState takes them out in the same order.
    pd.write(forward);
    pd.write(inverse);
  }

  @Override
  public void readState(StateStream pd) {
    super.readState(pd);
    pd.read(forward);
    pd.read(inverse);
  }

  @Override
  public int getKeyCode(String attr) {
    // "val" and "matrix" are aliases for the same code; "inverse" gets 13, and any other name goes
    // to the superclass.
    if (attr.equals("val"))
      return 1;
    if (attr.equals("matrix"))
      return 1;
    if (attr.equals("inverse"))
      return 13;
    return super.getKeyCode(attr);
  }

  @Override
  public void fetchAttribute(int code, FormulaScript script) {
    switch(code) {
    case 1: { // matrix
      Matrix m = getTmpMatrix();
      // The copy is normalized, so forward itself keeps its scale.
      m.copyFrom(forward);
      m.normalize();
      script.result = m.toValue();
      return;
    }    
    case 13: { // inverse
      Matrix m = getTmpMatrix();
      m.copyFrom(inverse);
      // Unlike code 1, the inverse is also transposed after normalizing.
      m.normalize().transpose();
      script.result = m.toValue();
      return;
    }
    default: {
      super.fetchAttribute(code,script);
      return;
    }
    }
  }

  @Override
  public void applyAttribute(int num, Numeric value,
                                Construction construction) {
    switch(num) {
    // Code 1 is read-only: a script value for the matrix is dropped without reaching the
    // superclass.
    case 1:
      return;
    default: {
        super.applyAttribute(num,value,construction);
    }
    }
  }

  Matrix getTmpMatrix() {
      if (tmpMatrix == null)
        tmpMatrix = new Matrix();
      return tmpMatrix;
    }

  @Override
  public Numeric getCoords() {
    // Produces the same value as fetchAttribute code 1, in the same shared tmpMatrix.
    Matrix m = getTmpMatrix();
    m.copyFrom(forward);
    m.normalize();
    return m.toValue();
  }
}
