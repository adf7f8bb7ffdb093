package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.PortFactory3;

/**
 * One element that stands for several results, e.g. the images of an element under the steps of
 * a transformation group (MTransform). The results are filled in slot by slot: beginBuild (or
 * prepareTransform) goes back to the first slot, addElement/getElement give the element of the
 * current slot, endBuild/updateDisplay close the slot and go on to the next one.
 */
public class PGMElement extends ConstructedElement {

    /** number of slots */
    public int count;

    /** the slot whose element a view hit last, or -1 */
    public int hitIndex = -1;

    /** the result of each slot */
    public PGElement[] elements = new PGElement[0];

    /** whether each slot has been filled and is shown */
    public boolean[] enabled = new boolean[0];

    /** the slot being filled */
    private int current;

    /** a slot closed while silent is not shown */
    private boolean silent;

    public PGMElement(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Replaces both arrays, so every earlier result and its enabled flag are dropped and all slots
     * start null and hidden; n must not be negative.
     */
    public void setCount(int n) {
        count = n;
        elements = new PGElement[n];
        enabled = new boolean[n];
        current = 0;
    }

    public void beginBuild() {
        current = 0;
    }

    public void addElement(PGElement element) {
        // Overwrites the current slot; current must stay below count, so more than count slots
        // filled without beginBuild in between throws ArrayIndexOutOfBoundsException.
        elements[current] = element;
    }

    /** the element just added, until endBuild closes its slot */
    public PGElement getLast() {
        return elements[current];
    }

    public void endBuild() {
        // A slot closed by endBuild is always shown, whatever setSilent said.
        enabled[current] = true;
        current++;
    }

    public void prepareTransform() {
        current = 0;
    }

    /** the element of the slot that is filled next */
    public PGElement getElement() {
        return elements[current];
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** closes the current slot after its element was recomputed */
    public void updateDisplay() {
        // While silent the recomputed slot is hidden, so one pass can refresh the results without
        // showing them.
        enabled[current] = !silent;
        current++;
    }

    public ElementStyle getLayout() {
        return getStyle();
    }

    /** gives every result the style */
    public void refresh(ElementStyle style) {
        // Slots never filled since setCount are null and skipped.
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != null) {
                elements[i].setStyle(style);
            }
        }
    }

    /** each view draws the results with the handler its factory gives such an element */
    @Override
    public ElementHandler accept(PortFactory3 factory) {
        return factory.createPort(this);
    }
}
