package de.telnetec.geometry;

/**
 * Marks the elements that stand for a vector; ElementCollection keeps them in a bucket of
 * their own.
 */
public interface VectorElement {

    /** the text element that defines the vector */
    TextElement getDefinition();
}
