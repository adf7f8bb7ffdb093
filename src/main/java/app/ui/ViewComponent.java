/*
 * Painting, sizing, focus and font methods with the same signatures as in Component, so AWT and
 * Swing components satisfy them by inheritance.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public interface ViewComponent {

    public void repaint();

    public void invalidate();

    public void requestFocus();

    public void setFont(Font font);

    public Dimension getPreferredSize();

    public Dimension getSize();

    public void setSize(Dimension size);

    public void paint(Graphics graphics);
}
