package de.telnetec.geometry;

/**
 * The names of the elements of a construction, used when an element is renamed.
 */
public interface NameRegistry {

    /** true when the string may be used as an element name */
    boolean isValid(String name);

    /** the element with that name, or null */
    PGElement lookup(String name);

    /** a name that no element has */
    String freshName();

    /** gives the element the name */
    void assign(PGElement element, String name);
}
