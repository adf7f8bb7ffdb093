/*
 * Implements ConstructionListener with all three callbacks left empty, so every notification is
 * ignored.
 */
package de.telnetec.geometry;

public class EmptyAdapter implements ConstructionListener {
   public void onMessage(Construction g, PGElement leader, String msg) {
   }

   public void onStart(Construction g) {
   }

   public void onElement(Construction g, PGElement leader) {
   }
}
