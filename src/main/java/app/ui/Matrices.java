/*
 * Builds complex matrices with ones on the main diagonal up to the smaller dimension, e.g.
 * identityOf(2,3) has ones at (0,0) and (1,1).
 */
package app.ui;

public class Matrices {

    public static ComplexMatrix identity( int dim ) {
        return identityOf(dim,dim);
    }

    public static ComplexMatrix identityOf( int dim, int dim2 ) {
        ComplexMatrix m = new ComplexMatrix(dim,dim2);
        for( int i = 0; i < Math.min(dim,dim2); i++ ) {
            m.real[i][i] = 1;
            m.imag[i][i] = 0;
        }
        return m;
    }
}
