/*
 * Sorts elements by runtime type into twelve Vector buckets, so each typed getter and count reads
 * one fixed bucket index. Buckets are created on their first add and are emptied but kept by
 * clear, so a null bucket and an empty one both count as zero. Every traversal (toArray,
 * getByIndex, toString, describe, last) goes bucket by bucket in index order, then in insertion
 * order, not in overall insertion order. add never fills bucket 6.
 */
package de.telnetec.geometry;

import java.util.Vector;

public class ElementCollection {
   /**
    * The index is the kind chosen in add; the fixed length of 12 bounds every loop over kinds.
    */
   protected Vector[] buckets = new Vector[12];
   /**
    * Initial capacity given to each newly created bucket Vector, and passed on to copy.
    */
   private int capacity;

   public ElementCollection() {
	  this(10);
   }
   
   public String toString() {
	   StringBuffer retval = new StringBuffer();
	   boolean notfirstelem = false;
	   
	   retval.append("[");
	   for (int i=0; i< buckets.length; i++) {
		   Vector bv = buckets[i];
		   if (bv == null) continue;
		   for (int j=0; j<bv.size(); j++) {
			   Object obj = bv.elementAt(j);
			   // if it's not the first elem, we append a comma
			   if (notfirstelem) {
				   retval.append(",");
			   } 
			   // then we append the next elem and say that the next one will not be the
			   // first elem
			   retval.append(obj.toString());
			   notfirstelem = true;
		   }
	   }
	   retval.append("]");
	   
	   return retval.toString();
   }

   public ElementCollection(int capa) {
	  this.capacity = capa;
   }

   /**
    * which must be 0 to 11 and n non-negative; a missing bucket or an n past its end gives null
    * instead of an exception.
    */
   public PGElement getElement(int which, int n) {
	  Vector bucket = buckets[which];
	  if (bucket != null && n < bucket.size()) {
		 return (PGElement) bucket.elementAt(n);
	  }
	  return null;
   }

   public PointPosition getPoint(int i) {
	  return ((PointPosition) getElement(0, i));
   }

   public Circle getConic(int i) {
	  return ((Circle) getElement(5, i));
   }

   public GeometryElement getLine(int i) {
	  return (GeometryElement) getElement(1, i);
   }

   /**
    * Counts only Segment2 entries among the lines: for lines [A, S1, B, S2], n=1 returns S2, and
    * n=2 returns null.
    */
   public Segment2 getSegment(int n) {
	  int counter = -1;
	  for (int i = 0; i < countLines(); i++) {
		 if (getLine(i) instanceof Segment2) {
			counter++;
			if (counter == n)
			   return (Segment2) getLine(i);
		 }
	  }
	  return null;
   }

   public TextElement getLabel(int i) {
	  return (TextElement) getElement(3, i);
   }

   public Relaxation getShape(int i) {
	  return (Relaxation) getElement(2, i);
   }

   public PGPolygon getRegion(int i) {
	  return (PGPolygon) getElement(4, i);
   }

   public VectorElement getVector(int i) {
	  return (VectorElement) getElement(7, i);
   }

   public PGElement getAt(int i) {
	  return getElement(11, i);
   }

   public ConvexPolygon getPolygon(int i) {
	  return ((ConvexPolygon) getElement(8, i));
   }

   public PGTG getGroup(int i) {
	  return ((PGTG) getElement(10, i));
   }

   public void clear() {
	  for (int i = 0; i < buckets.length; i++) {
		 Vector bucket = buckets[i];
		 if (bucket != null) {
			bucket.removeAllElements();
		 }
	  }
   }

   /**
    * The order of the instanceof tests decides the bucket: an element matching several of these
    * types goes to the first one tested.
    */
   public void add(PGElement element) {
	  if (element instanceof PointPosition) {
		 addToBucket(0, element);
	  } else if (element instanceof GeometryElement) {
		 // a line
		 addToBucket(1, element);
	  } else if (element instanceof Circle) {
		 // a conic
		 addToBucket(5, element);
	  } else if (element instanceof Relaxation) {
		 addToBucket(2, element);
	  } else if (element instanceof PGPolygon) {
		 addToBucket(4, element);
	  } else if (element instanceof TextElement) {
		 addToBucket(3, element);
	  } else if (element instanceof MatrixStack) {
		 addToBucket(9, element);
	  } else if (element instanceof ConvexPolygon) {
		 addToBucket(8, element);
	  } else if (element instanceof PGTG) {
		 addToBucket(10, element);
	  } else if (element instanceof VectorElement) {
		 addToBucket(7, element);
	  } else {
		 // everything else
		 addToBucket(11, element);
	  }
   }

   private void addToBucket(int which, PGElement elem) {
	  if (buckets[which] == null)
		 buckets[which] = new Vector(capacity);
	  buckets[which].addElement(elem);
   }

   /**
    * Removes only the first occurrence found in bucket order and then stops; an absent element is
    * ignored.
    */
   public void remove(PGElement element) {
	  for (int i = 0; i < buckets.length; i++) {
		 Vector bucket = buckets[i];
		 if (bucket != null && bucket.removeElement(element))
			return;
	  }
   }

   /**
    * Unlike toString, this uses parentheses and StringBuffer.append(Object), so a null entry
    * prints as "null".
    */
   public String describe() {
	  StringBuffer b = new StringBuffer(30);
	  b.append('(');
	  boolean first = true;
	  for (int i = 0; i < buckets.length; i++) {
		 Vector bucket = buckets[i];
		 if (bucket != null) {
			for (int j = 0; j < bucket.size(); j++) {
			   if (first)
				  first = false;
			   else
				  b.append(',');
			   b.append(bucket.elementAt(j));
			}
		 }
	  }
	  b.append(')');
	  return b.toString();
   }

   /**
    * The array is sized from size() first, so it comes out exactly full only if no bucket changes
    * during the copy.
    */
   public PGElement[] toArray() {
	  PGElement[] result = new PGElement[size()];
	  int j = 0;
	  for (int i = 0; i < buckets.length; i++) {
		 Vector bucket = buckets[i];
		 if (bucket != null) {
			for (int k = 0; k < bucket.size(); k++) {
			   result[j++] = (PGElement) bucket.elementAt(k);
			}
		 }
	  }
	  return result;
   }

   /**
    * Only exactly one vector element gives a definition; zero or several give null.
    */
   public TextElement getSingleD() {
	  return (countVectors() == 1) ? getVector(0).getDefinition() : null;
   }

   private int countOf(int i) {
	  Vector v = buckets[i];
	  if (v == null)
		 return 0;
	  return v.size();
   }

   public int countPoints() {
	  return countOf(0);
   }

   public int countLines() {
	  return countOf(1);
   }

   public int countSegments() {
	  int result = 0;
	  for (int i = 0; i < countLines(); i++) {
		 if (getLine(i) instanceof Segment2)
			result++;
	  }
	  return result;
   }

   public int countConics() {
	  return countOf(5);
   }

   public int countShapes() {
	  return countOf(2);
   }

   public int countRegions() {
	  return countOf(4);
   }

   public int countLabels() {
	  return countOf(3);
   }

   public int countPolygons() {
	  return countOf(8);
   }

   public int countGroups() {
	  return countOf(10);
   }

   public int countVectors() {
	  return countOf(7);
   }

   public int countOthers() {
	  return countOf(11);
   }

   /**
    * Sums all twelve buckets, including buckets 6 and 9, which have no count method of their own.
    */
   public int size() {
	  int result = 0;
	  for (int i = 0; i < buckets.length; i++) {
		 result += countOf(i);
	  }
	  return result;
   }

   public boolean contains(PGElement e) {
	  for (int i = 0; i < buckets.length; i++) {
		 Vector itemVect = buckets[i];
		 if (itemVect != null && itemVect.contains(e)) {
			return true;
		 }
	  }
	  return false;
   }

   /**
    * Subtracts each bucket's size until the index falls inside one: with 2 points and 3 lines, i=3
    * skips the points, count becomes 1, and the second line is returned. An index of size() or
    * more gives null.
    */
   public PGElement getByIndex(int i) {
	  int count = i;
	  for (int j = 0; j < buckets.length; j++) {
		 Vector v = buckets[j];
		 if (v != null) {
			if (count < v.size())
			   return (PGElement) v.elementAt(count);
			count -= v.size();
		 }
	  }
	  return null;
   }

   /**
    * Each non-empty bucket Vector is cloned shallowly, so both collections share the element
    * objects but later adds or removes stay separate. Empty buckets remain null in the copy.
    */
   public ElementCollection copy() {
	  ElementCollection c_copy = new ElementCollection(capacity);
	  for (int i = 0; i < buckets.length; i++) {
		 Vector v = buckets[i];
		 if (v == null || v.isEmpty())
			continue;
		 c_copy.buckets[i] = (Vector) v.clone();
	  }
	  return c_copy;
   }

   /**
    * Returns the last element of the highest non-empty bucket, which matches iteration order
    * rather than the most recently added element.
    */
   public PGElement last() {
	  for (int i = buckets.length - 1; i >= 0; i--) {
		 Vector v = buckets[i];
		 // cleared buckets stay allocated but empty
		 if (v != null && !v.isEmpty())
			return (PGElement) v.lastElement();
	  }
	  return null;
   }
   
   public PGElement first() {
	   return getByIndex(0);
   }

   /** the element at index i in iteration order (getByIndex) */
   public PGElement elementAt(int i) {
	  return getByIndex(i);
   }

   /** the numbers (PGNumber) of the collection, in iteration order */
   public int numberCount() {
	  int n = 0;
	  for (int i = 0; i < size(); i++) {
		 if (getByIndex(i) instanceof PGNumber) {
			n++;
		 }
	  }
	  return n;
   }

   public int measureCount() {
	  return numberCount();
   }

   /**
    * k is tested and then decremented only on PGNumber hits, so k=0 returns the first number and
    * k=2 the third; fewer than k+1 numbers gives null.
    */
   public PGNumber measure(int k) {
	  for (int i = 0; i < size(); i++) {
		 if (getByIndex(i) instanceof PGNumber && k-- == 0) {
			return (PGNumber) getByIndex(i);
		 }
	  }
	  return null;
   }

   /** the first angle value (PGAlphaNumber) of the collection, or null */
   public PGAlphaNumber selectedValue() {
	  for (int i = 0; i < size(); i++) {
		 if (getByIndex(i) instanceof PGAlphaNumber) {
			return (PGAlphaNumber) getByIndex(i);
		 }
	  }
	  return null;
   }
}
