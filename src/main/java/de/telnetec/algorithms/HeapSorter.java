package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * Heap sort of elements by a key measured from a position. It refuses near-ties between distinct
 * elements.
 */
public class HeapSorter {

  /**
   * Points use the distance modulus and circles the normSquared of the matrix times p. Everything
   * else gets 1, so two distinct elements of other kinds always tie.
   */
  private static double sortKey(Vec p, PGElement n) {
    if (n instanceof PointElement) {
      return new Complex().setDistance(p, ((PointElement) n).coordinate).modulus();
    } else if (n instanceof Circle) {
      return new Vec(p).transform(((Circle) n).matrix).normSquared();
    } else
      return 1.;
  }

  private static void swap(PGElement[] n, int i, int j) {
    PGElement h = n[i];
    n[i] = n[j];
    n[j] = h;
  }

  private static double keyDifference(Vec p, PGElement[] n,
      int i, int j) throws DistanceException {
    double d = sortKey(p, n[j]) - sortKey(p, n[i]);
    // Keys closer than 0.1 count as a tie. For example, 2.00 and 2.05 throw unless both entries
    // are the same element.
    if (Math.abs(d) < 0.1 && !n[j].isSameAs(n[i]))
      throw new DistanceException(d);
    return d;
  }

  /**
   * Min-heap sift: the smaller child key moves up, recursing into the child that was swapped.
   */
  private static void siftDown(Vec p, PGElement[] n, int i, int len) throws DistanceException {
    if (2 * i + 1 < len) {
      if (keyDifference(p, n, i, 2 * i + 1) < 0) {
        // child 1 has a smaller key than the root
        if (2 * i + 2 < len && keyDifference(p, n, 2 * i + 2, 2 * i + 1) > 0) {
          // child 2 has the smaller key, swap into 2
          swap(n, i, 2 * i + 2);
          siftDown(p, n, 2 * i + 2, len);
        } else {
          swap(n, i, 2 * i + 1);
          siftDown(p, n, 2 * i + 1, len);
        }
      } else if (2 * i + 2 < len && keyDifference(p, n, 2 * i + 2, i) > 0) {
        // child 2 has a smaller key than the root
        swap(n, i, 2 * i + 2);
        siftDown(p, n, 2 * i + 2, len);
      }
    }
  }

  /**
   * Heap-sorts the elements by their key relative to the given position.
   * Throws a DistanceException when two different elements have nearly
   * equal keys.
   */
  public static void sort(Vec pos,
      PGElement[] elems) throws DistanceException {
    int n = elems.length;
    // Builds the heap bottom-up; indices without children return at once, and an empty array does
    // nothing.
    for (int i = n - 1; i >= 0; i--)
      siftDown(pos, elems, i, n);

    // Each pass moves the current minimum to index i, so the array ends in decreasing key order:
    // keys 1,3,2 end as 3,2,1.
    for (int i = n - 1; i > 0; i--) {
      swap(elems, 0, i);
      siftDown(pos, elems, 0, i);
    }
  }

}
