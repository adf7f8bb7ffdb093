package de.telnetec.geometry;

/**
 * Told by a construction when it starts an update run, when it takes in an element, and when it
 * has a message for an element. EmptyAdapter implements all three with empty bodies.
 */
public interface ConstructionListener {

   /** a message about an element, e.g. why it could not be added */
   void onMessage(Construction g, PGElement leader, String msg);

   /** the construction starts to recompute after a change */
   void onStart(Construction g);

   /** the construction has taken in the element */
   void onElement(Construction g, PGElement leader);
}
