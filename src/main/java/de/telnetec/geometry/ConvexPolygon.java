/*
 * Base for convex polygon elements whose transform defaults to the identity. isSameElement treats
 * two such polygons as the same when their transforms agree approximately on five random vectors.
 * The scratch vectors d, dA and dB are static, so every instance shares them.
 */
package de.telnetec.geometry;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

/**
 * This is the superclass of all convex polygons.
 */
public abstract class ConvexPolygon extends AbstractDockablePG {
   public ConvexPolygon(Dispatcher g) {
	  super(g);
   }

   public Vec transform(Vec a) {
	  return a;
   }

   // CAUTION static variables!!!
   private static Vec d = new Vec();
   private static Vec dA = new Vec();
   private static Vec dB = new Vec();

   public boolean isSelectable() {
	  return true;
   }

   public boolean isSameElement(PGElement other) {
	  if (other instanceof ConvexPolygon) {
		 // compare both transforms on five sample vectors
		 for (int i = 0; i < 5; i++) {
			d.randomize();
			dA.assign(transform(d));
			dB.assign(((ConvexPolygon) other).transform(d));
			// Both transforms get the same random d; one mismatching sample returns false, and any
			// other type of element is never the same.
			if (!dA.approxEquals(dB))
			   return false;
		 }
		 return true;
	  }
	  return false;
   }

   public ElementHandler accept(PortFactory3 r) {
	  return r.createPort(this);
   }

}
