package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.PortResult;
import de.telnetec.ports.PortVisitor;

/**
 * Relaxation that takes part in port visits as its own type.
 */
public class Shape extends Relaxation {

   public Shape(Dispatcher g) {
	  super(g);
   }

   public PortResult accept(PortVisitor r) {
	  return r.visit(this);
   }

}
