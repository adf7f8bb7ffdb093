/*
 * 3x3 double matrix held as a nine-entry array in which index r + 3c is row r, column c.
 * Inversion, transposition and row or column swaps work in place. The static helpers write a
 * matrix or vector product into a target supplied by the caller.
 */
package de.telnetec.geometry.formula;

/**
 * 3x3 matrix; elements are stored column by column.
 */
public class Matrix3 {
    /**
     * Starts as the identity; index 5 holds row 2, column 1.
     */
    private double[] elements = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

    public Matrix3() {
    }
    
    public Object clone() {
        Matrix3 result = new Matrix3();
        System.arraycopy(elements, 0, result.elements, 0, 9);
        return result;
    }
    
    /**
     * a is read as a[row][column], so a[1][0] lands at index 1.
     */
    public Matrix3(double[][] a) {
        elements[0] = a[0][0]; elements[1] = a[1][0]; elements[2] = a[2][0];
        elements[3] = a[0][1]; elements[4] = a[1][1]; elements[5] = a[2][1];
        elements[6] = a[0][2]; elements[7] = a[1][2]; elements[8] = a[2][2];
    }
    
    public double get(int i) {
        return elements[i];
    }
    
    private void swap(int i, int j) {
        double x = elements[i];
        elements[i] = elements[j];
        elements[j] = x;
    }

    /**
     * Inverts this matrix in place using the adjugate and the determinant.
     * @return this matrix
     */
    public Matrix3 invert() {
        // Determinant by cofactor expansion; a diagonal matrix 2, 1, 1 gives 2.
        double det = -elements[2]*elements[4]*elements[6] + elements[1]*elements[5]*elements[6] + elements[2]*elements[3]*elements[7] 
              -elements[0]*elements[5]*elements[7] - elements[1]*elements[3]*elements[8] + elements[0]*elements[4]*elements[8];
        // All adjugate entries are built before any element is overwritten; for the diagonal 2, 1,
        // 1 they are 1, 2, 2.
        double[] res= {
                 -elements[5]*elements[7] + elements[4]*elements[8], 
                 elements[5]*elements[6] - elements[3]*elements[8], 
                 -elements[4]*elements[6] + elements[3]*elements[7], 
                 elements[2]*elements[7] - elements[1]*elements[8], 
                 -elements[2]*elements[6] + elements[0]*elements[8], 
                 elements[1]*elements[6] - elements[0]*elements[7], 
                 -elements[2]*elements[4] + elements[1]*elements[5], 
                 elements[2]*elements[3] - elements[0]*elements[5], 
                 -elements[1]*elements[3] + elements[0]*elements[4], 
        };
        // Dividing by det gives 0.5, 1, 1 here; a zero det yields infinite or NaN entries rather
        // than an exception.
        for (int i=0; i<9; i++)
            elements[i] = res[i]/det;
        return this;
    }
    
    public void swapRows(int a, int b) {
        for (int i=0; i<9; i+=3)
            swap(i+a, i+b);
    }

    public void swapColumns(int a, int b) {
        for (int i=0; i<3; i++)
            swap(3*a+i, 3*b+i);
    }
    
    /**
     * Sets c to a times b. c may be a or b, because the full result is built before it replaces
     * c's array.
     */
    public static void multiply(Matrix3 a, Matrix3 b, Matrix3 c) {
        c.setElements(new double[] {
                a.get(0)*b.get(0) + a.get(3)*b.get(1) + a.get(6)*b.get(2),
                a.get(1)*b.get(0) + a.get(4)*b.get(1) + a.get(7)*b.get(2),
                a.get(2)*b.get(0) + a.get(5)*b.get(1) + a.get(8)*b.get(2),
                a.get(0)*b.get(3) + a.get(3)*b.get(4) + a.get(6)*b.get(5),
                a.get(1)*b.get(3) + a.get(4)*b.get(4) + a.get(7)*b.get(5),
                a.get(2)*b.get(3) + a.get(5)*b.get(4) + a.get(8)*b.get(5),
                a.get(0)*b.get(6) + a.get(3)*b.get(7) + a.get(6)*b.get(8),
                a.get(1)*b.get(6) + a.get(4)*b.get(7) + a.get(7)*b.get(8),
                a.get(2)*b.get(6) + a.get(5)*b.get(7) + a.get(8)*b.get(8),                
        });
    }
    
    /**
     * Keeps the array itself rather than a copy; it needs at least nine entries.
     */
    public void setElements(double[] elements) {
        this.elements = elements;
    }
    
    /**
     * In this layout, indices i, 3+i and 6+i are row i at columns 0, 1 and 2.
     */
    public double[] getColumn(int i) {
        return new double[] { elements[i], elements[3+i], elements[6+i] };
    }

    public String toString() {
        return "/"+elements[0]+"\t "+elements[3]+"\t "+elements[6]+"\\\n"+
            "|"+elements[1]+"\t "+elements[4]+"\t "+elements[7]+"|\n"+
            "\\"+elements[2]+"\t "+elements[5]+"\t "+elements[8]+"/\n";
    }

    public Matrix3 transpose() {
        swap(1, 3);
        swap(2, 6);
        swap(5, 7);
        return this;
    }

    /**
     * Weights a by column j of m to get b[j], which gives the transpose of m times a. b must
     * differ from a, because b[0] is written before a is read again.
     */
    public static void multiplyVector(double[] a, Matrix3 m, double[] b) {
        b[0] = m.get(0)*a[0] + m.get(1)*a[1] + m.get(2)*a[2];
        b[1] = m.get(3)*a[0] + m.get(4)*a[1] + m.get(5)*a[2];
        b[2] = m.get(6)*a[0] + m.get(7)*a[1] + m.get(8)*a[2];
    }
    
    
}
