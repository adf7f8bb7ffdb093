/*
 * Pairs a display label with an element that may stay null until setElement; toString returns only
 * the label.
 */
package de.telnetec.geometry;

/**
 * A label together with the element it stands for.
 */
public class LabeledElement {

    public PGElement element;
    public String label;
    
    public LabeledElement (String s) {
        this.label = s;
    }
    
    public LabeledElement (String s, PGElement z) {
        this.label = s;
        this.element = z;
    }

    public void setElement (PGElement z) {
        this.element = z;
    }
    
    @Override
    public String toString () {
        return label;
    }

}
