package de.telnetec.geometry;

import app.ui.DefaultSettings;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

/**
 * Base of the text elements: a text shown floating or docked to another element (see
 * AbstractDockablePG) in a box of a given width. The algorithm computes text; the port shows
 * currentText while the user edits it.
 */
public abstract class AbstractText extends DockableLabel {

    /** the text as shown at present */
    public String currentText = "";

    /** the format of the values the text shows */
    public ValueFormat textStyle = ValueFormat.DEFAULT;

    /** the element references of the text (see TextHelper) */
    public LabeledElement[] labels = new LabeledElement[0];

    /** the user may edit the text in its box */
    public boolean editable;

    /** the text shows the result of a calculation */
    public boolean calculated;

    public AbstractText(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /** only the real part counts, truncated toward zero */
    public void setWidth(Complex c) {
        // The imaginary part is ignored; 12.7 gives 12 and -3.9 gives -3.
        setTextWidth((int) c.re);
    }

    public void setDisplayText(String s) {
        // Only the shown text changes; the computed text stays as it is.
        currentText = s;
    }

    /** makes this text the label of the element: its name as text, docked to it */
    public void setLabelFor(LabeledElement o) {
        // The computed and shown text both become the label, so they agree until the next edit.
        text = o.label;
        currentText = o.label;
        dockParent = o.element;
    }

    /** a text takes the defaults of texts: the text colour, fill colour 0, no border */
    @Override
    public void applyDefaults(DefaultSettings defaults) {
        appearance = defaults.createTextStyle();
    }

    /** the width of the text box (setTextWidth) */
    public void setSize(int width) {
        // Same as setWidth with an int; 0 lets the box fit its text.
        setTextWidth(width);
    }
}
