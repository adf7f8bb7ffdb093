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
        // Stored unchecked; 0 or less means no box of its own.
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
        // Checked and selected are one state, so setChecked changes the selection.
        return isSelected();
    }

    public void setChecked(boolean b) {
        setSelected(b);
    }

    /** makes the construction's selection follow the label's check */
    public void applyTo(ViewPort port) {
        // With no dispatcher or geometry manager the check is not passed on.
        if (dispatcher != null && dispatcher.geometryManager != null) {
            dispatcher.geometryManager.select(this, isChecked());
        }
    }

    /** the basis the text is drawn in (its algorithm's transform) */
    public MatrixStack getTransform() {
        // null when the label belongs to no algorithm.
        return algorithm == null ? null : algorithm.getTransform();
    }

    public void setTransform(MatrixStack m) {
        // Without an algorithm the transform is dropped.
        if (algorithm != null) {
            algorithm.labelPoint = m;
        }
    }

    /** attribute 10 */
    public double getScale() {
        return scale;
    }

    public void setScale(double s) {
        scale = s;
    }

    /** rotation in degrees and drawing layer, kept in the appearance */
    public double getRotation() {
        return appearance.getRotation();
    }

    public void setRotation(double degrees) {
        appearance.setRotation(degrees);
    }

    public int getLayer() {
        return appearance.getLayer();
    }

    public void setLayer(int layer) {
        appearance.setPlane(layer);
    }
}
