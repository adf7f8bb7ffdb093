/*
 * Builds a 3×2 matrix from a three-component vector's tail norms and reduces it with integer row
 * operations. It then repeatedly swaps, rotates and reduces again, tracking the operations in two
 * matrices. It returns a column once an entry becomes small. The fixed sizes 3 and 2 mean only
 * three-component input fits.
 */
package de.telnetec.geometry.formula;

public class NumericSolver {
  private static double dotProduct(double[] vec1, double[] vec2){
    double result = 0d;
    for(int i = 0; i < vec1.length; i++){
      result += vec1[i] * vec2[i];
    }
    return result;
  }
  
  private static void scaleVector(double[] vec, double scale){
    for(int i = 0; i < vec.length; i++){
      vec[i] *= scale;
    }
  }
  
  private static int indexOfMax(double[] vec){
    int index = 0;
    for(int i = 1; i < vec.length; i++){
      if(vec[i] > vec[index]) index = i;
    }
    return index;
  }

  static final double TWO_OVER_SQRT3 = 2d/Math.sqrt(3);
  /**
   * Subtracts from each lower row the rounded multiple q of each row above it, writes the reduced
   * two columns back into mat, and returns the same row operations applied to a 3×3 identity.
   */
  private static Matrix3 eliminate(double[][] mat){
    double[][] inverse = new double[][]{{1,0,0},{0,1,0},{0,0,1}};
    //find the zero of each row for each column starting with the second

    int size = mat.length;
    double[][] result = new double[3][2];
    for(int i = 0; i < 3; i++){
      System.arraycopy(mat[i],0,result[i],0,2);
    }
    for(int col = 1; col < size; col++){
      for(int row = col - 1; row >=0; row--){
        // q is the nearest integer to the ratio, taken from the partly reduced result. For example,
        // 2.6/1 gives q = 3.
        double q = Math.round(result[col][row] / (result[row][row]));
        for(int i = 0; i <=row; i++){
          result[col][i] -= result[row][i]*q;
        }
        for(int i = 0; i < size; i++){
          inverse[col][i] -= inverse[row][i]*q;
        }
      }
    }
    for(int i=0; i<3;i++){
    	System.arraycopy(result[i],0,mat[i],0,2);
    }
    return new Matrix3(inverse);
  }

  public static double[] computeEigen(double[] vector, int precision){
    int size = vector.length;
    double[] vec = new double[size];
    double[] normSizes = new double[size];
    //set vec = vector/absolute value of vector
    for(int i = 0; i < size; i++){
      vec[i] = vector[i] / Math.sqrt(dotProduct(vector,vector));
      // normSizes[i] is the length of the tail from i onward: for (1, 2, 2) it is 3, √8, 2, scaled
      // below to 1, 0.943, 0.667, while vec becomes (1/3, 2/3, 2/3).
      double sum = 0d;
      for(int j = i; j < size; j++){
        sum += Math.pow(vector[j],2);
      }
      normSizes[i] = Math.sqrt(sum);
    }
    scaleVector(normSizes, 1d/normSizes[0]);
    Matrix3 vInverse = new Matrix3();
    Matrix3 inverse = new Matrix3();
    int n = size;
    double[][] mat= new double[size][n-1];
    for(int i = 0; i < n; i++){
      for(int j = 0; j < n-1; j++){
        if(i > j) mat[i][j] = - vec[i]*vec[j]/normSizes[j]/normSizes[j+1];
        else if(i ==j) mat[i][j] = normSizes[i+1]/normSizes[i];
        else mat[i][j] = 0;
      }
    }
    Matrix3 hous = eliminate(mat);
    Matrix3 ih = ((Matrix3) hous.clone()).invert().transpose();
    Matrix3.multiplyVector(vec, ih, vec);    
    // t and ti are the same objects as inverse and vInverse, each passed as both operand and
    // output.
    Matrix3 t = inverse;
    Matrix3 ti = vInverse;
    Matrix3.multiply(hous,t,t);
    Matrix3.multiply(ti, ih, ti);
    for(int iter = 0; iter < 20; iter++){
      double[] diags = new double[]{mat[0][0],mat[1][1]};
      int k = 0;
      // Picks k = 1 when (4/3)|mat[1][1]| exceeds (2/√3)|mat[0][0]|. With both diagonals at 0.5
      // that is 0.667 > 0.577, so k = 1.
      if(Math.pow(TWO_OVER_SQRT3, 2) * Math.abs(diags[1]) > Math.pow(TWO_OVER_SQRT3,1)*Math.abs(diags[0])) k = 1;
      double q = 0d;
      double p = 0d;
      double aj = 0d;
      double bj = 0d;
      double d = 0d;
      // With n = 3 only k = 0 passes, so p, aj, d and the rotation are used only then.
      if(k < n-2){
        q = mat[k][k];
        p = mat[k+1][k];
        aj = mat[k+1][k+1];
        d = Math.sqrt(Math.pow(p,2) + Math.pow(aj, 2));
      }
      // vec, the rows of mat and t, and the columns of ti swap together so they stay in step.
      double temp = vec[k];
      vec[k] = vec[k+1];
      vec[k+1] = temp;
      double[] rtemp = (double[]) mat[k].clone();
      mat[k] = mat[k+1];
      mat[k+1] = rtemp;
      t.swapRows(k,k+1);
      ti.swapColumns(k,k+1);
      double[][] g = new double[3][2]; 
      if(k < n-2){
      //rotate
        for(int i = 0; i < n-1 ; i++){
          for(int j = 0; j < n-1; j++){
            if(i==k && j==k) g[i][j] = p / d;
            else if(i==k && j==k+1) g[i][j] = -aj / d;
            else if(i==k+1 && j==k) g[i][j] = aj / d;
            else if(i==k+1&& j==k+1) g[i][j] = p / d;
            else if((i==j && j!=k) || (i==j && j!=k+1)) g[i][j] = 1d;
            else g[i][j] = 0d;
          }
        }
        //mat*=g
          mat = new double[][]{{mat[0][0]*g[0][0] + mat[0][1]*g[1][0], mat[0][0]*g[0][1] + mat[0][1]*g[1][1]},
                               {mat[1][0]*g[0][0] + mat[1][1]*g[1][0], mat[1][0]*g[0][1] + mat[1][1]*g[1][1]},
                               {mat[2][0]*g[0][0] + mat[2][1]*g[1][0], mat[2][0]*g[0][1] + mat[2][1]*g[1][1]}};
      }
      Matrix3 hous2 = eliminate(mat);
      Matrix3 ih2 = ((Matrix3) hous2.clone()).invert().transpose();
      Matrix3.multiplyVector(vec, ih2, vec);    
      Matrix3.multiply(hous2, t, t);
      Matrix3.multiply(ti, ih2, ti);
      double[] vAbs = new double[]{vec[0],vec[1],vec[2],mat[0][0],mat[1][1]};
      for(int i=0; i < vAbs.length; i++){
        // Stops at the first of vec's three entries or the two diagonals whose magnitude is at
        // most 10^(5 - precision), for example 1e-10 for precision 15. It then returns ti's column
        // at vec's smallest-magnitude entry, taking the first one on a tie.
        if(Math.abs(vAbs[i])<= Math.pow(10d,-precision+5d)){
          ti.transpose();
          for(int j = 0; j < vec.length; j++)
            vec[j] = - Math.abs(vec[j]);
          return ti.getColumn(indexOfMax(vec));
        }
      }
    }
    // Twenty rounds with no small entry give null.
    return null;
  }
}
