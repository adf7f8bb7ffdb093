/*
 * Heapsort over elements keyed by their distance to a reference vector; it refuses to order two
 * distinct elements whose distances are too close.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/*
 * This class implements a heapsort of an array of Elements.
 * The elements are compared using a reference vector.
 */
public class HeapSort {

  /**
   * Flats use the squared modulus of the conjugate scalar product with ref, conics the norm of ref
   * times ccoord, and every other element the constant 1.
   */
  private static double dist(Vec ref, PGElement p) {
    if (p instanceof PGFlat) {
      Complex c=new Complex();
      return c.scalarProductConjugate(ref, ((PGFlat) p).coord).abs2();
    } else if (p instanceof PGConic) {
      return new Vec(ref).mul(((PGConic) p).ccoord).norm();
    }
    return 1;
  }

  private static void swap(PGElement a[], int i, int j) {
    PGElement h = a[i];
    a[i] = a[j];
    a[j] = h;
  }

  private static double compare(Vec ref, PGElement a[], int i, int j) throws TooCloseException {
    double d= dist(ref,a[j])-dist(ref,a[i]);
    // Distances that differ by less than 0.1, such as 0.50 and 0.55, throw unless the two elements
    // are almost projectively equal.
    if (Math.abs(d)<0.1 && !a[j].almostProjEquals(a[i])) {
      throw new TooCloseException(d);
    }
    return d;
  }
  
  private static void siftDown(Vec ref, PGElement a[], int k,int s) 
    throws TooCloseException
  {
    // Builds a min-heap: the smaller child moves up when it is smaller than element k.
    if (2*k+1<s) {
      if (compare(ref,a,k,2*k+1)<0) {
        if (2*k+2<s && compare(ref,a,2*k+2,2*k+1)>0) {
          swap(a,k,2*k+2);                    
          siftDown(ref,a,2*k+2,s);
        } else {
          swap(a,k,2*k+1); 
          siftDown(ref,a,2*k+1,s);
        }
      } else if (2*k+2<s && compare(ref,a,2*k+2,k)>0) {
	  swap(a,k,2*k+2);
	  siftDown(ref,a,2*k+2,s);
	}
    }
  }

  /**
  * sort array by the distance of its elements to ref.
  * */
  public static void sort(Vec ref,PGElement [] array) throws TooCloseException {                
    int length=array.length;
    for (int i=length-1;i>=0;i--) {
      siftDown(ref,array,i,length);
    }
    // Each pass moves the smallest remaining element to the end, so distances 3,1,2 end as 3,2,1,
    // largest first.
    for (int i=length-1;i>0;i--) {
      swap(array,0,i);
      siftDown(ref,array,0,i);
    }
  }
}
