/*
 * Callbacks a Construction fires: one element with a message, all elements, or one changed
 * element.
 */
package de.telnetec.geometry;

public interface ElementHandler {

  public void onEventWithMessage(Construction board, PGElement pg, String mes);

  public void onEventAll(Construction board);

  public void onEventElement(Construction board, PGElement changed);
}
