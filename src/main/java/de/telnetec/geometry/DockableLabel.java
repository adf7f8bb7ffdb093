package de.telnetec.geometry;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

/**
 * A text that floats or docks to another element (see AbstractDockablePG), shown by a label port
 * in a box of a minimum width. Clicking or dragging over it checks it: a checked label is a
 * selected element.
 */
public abstract class DockableLabel extends AbstractDockablePG {

    /** the text as computed by the algorithm */
    public String text = "";

    /** width of the text box in pixels; 0 lets the box fit the text */
    private int boxWidth;

    public DockableLabel(Dispatcher dispatcher) {
        super(dispatcher);
    }

    public void setTextWidth(int width) {
        boxWidth = width;
    }

    public int getBoxWidth() {
        return boxWidth;
    }

    /** the port never draws the box narrower than this */
    public int getMinWidth() {
        return boxWidth;
    }

    /** the text is drawn in a box of its own width */
    public boolean isBoxed() {
        return boxWidth > 0;
    }

    public boolean isChecked() {
        return isSelected();
    }

    public void setChecked(boolean b) {
        setSelected(b);
    }

    /** makes the construction's selection follow the label's check */
    public void applyTo(ViewPort port) {
        if (dispatcher != null && dispatcher.geometryManager != null) {
            dispatcher.geometryManager.select(this, isChecked());
        }
    }
}
