package de.telnetec.geometry;

/**
 * Lookup and registration of elements by name.
 */
public interface ElementRegistry {
    boolean hasElement(String name);
    void register(PGElement ob, String name);
    String getLabel();

  /**
   * Returns the element with the given name.
   */

    PGElement getElement(String name);

}
