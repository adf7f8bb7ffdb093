/*
 * Heap-sorts elements by a measure against ref. For points it is the squared magnitude of the
 * conjugate scalar product, for circles the norm of ref times the circle matrix, and 1 otherwise.
 * siftDown keeps a min-heap, so sort leaves measures decreasing; measures 3,1,2 end as 3,2,1.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class HeapSort {

  private static double dist(Vec ref, PGElement p) {
    if (p instanceof PointElement) {
      Complex c = new Complex();
      return c.scalarProductConjugate(ref, ((PointElement)p).coord).abs2();
    }
    else if (p instanceof Circle) {
      return Math.sqrt(new Vec(ref).mul(((Circle)p).matrix).normSquared());
    }
    return 1;
  }

  private static void swap(PGElement[] a, int i, int j) {
    PGElement h = a[i]; a[i] = a[j]; a[j] = h;
  }

  private static double compare(Vec ref, PGElement[] a, int i, int j) throws TooCloseException {
    // The result is positive when a[i] measures less than a[j].
    double d = dist(ref, a[j]) - dist(ref, a[i]);
    // A near-tie under 0.1 only throws for elements that are not almost projectively equal, and it
    // aborts the sort with the array part-reordered.
    if (Math.abs(d) < 0.1 && !a[j].almostProjEquals(a[i])) {
      throw new TooCloseException(d);
    }
    return d;
  }

  private static void siftDown(Vec ref, PGElement[] a, int k, int s) throws TooCloseException {
    if (2*k+1 < s) {
      if (compare(ref, a, k, 2*k+1)<0) {
        if (2*k+2 < s && compare(ref, a, 2*k+2, 2*k+1)>0) {
          swap(a, k, 2*k+2);
          siftDown(ref, a, 2*k+2, s);
        } else {
          swap(a, k, 2*k+1);
          siftDown(ref, a, 2*k+1, s);
        }
      } else if (2*k+2 < s && compare(ref, a, 2*k+2, k)>0) {
        swap(a, k, 2*k+2);
        siftDown(ref, a, 2*k+2, s);
      }
    }
  }

  public static void sort(Vec ref, PGElement[] array) throws TooCloseException {
    int length = array.length;
    int i;
    // Sifting every index from last to first builds the heap; leaves return at once.
    for (i = length-1; i >= 0; --i) {
      siftDown(ref, array, i, length);
    }
    for (i = length-1; i > 0; --i) {
      // The heap's smallest moves to slot i, which then stays fixed.
      swap(array, 0, i);
      siftDown(ref, array, 0, i);
    }
  }
}
