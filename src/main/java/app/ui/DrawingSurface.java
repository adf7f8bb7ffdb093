/*
 * A view component that can be drawn on: set a colour as r, g, b, a line width and a point size,
 * or clear it.
 */
package app.ui;

public interface DrawingSurface extends ViewComponent {
    public void setRgb(double r, double g, double b);

    public void setLineWidth(int i);

    public void setPointSize(int i);

    public void clear();
}
