/*
 * Concrete Relaxation whose accept passes itself to the factory's createPort overload for its
 * type.
 */
package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

public class Shape extends Relaxation {

   public Shape(Dispatcher g) {
	  super(g);
   }

   public ElementHandler accept(PortFactory3 r) {
	  return r.createPort(this);
   }

}
