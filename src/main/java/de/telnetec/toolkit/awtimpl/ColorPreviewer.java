/*
 * Shows a colour swatch: setColor stores the colour and asks for a repaint, and paint fills the
 * whole current size with it and frames it in black.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.toolkit.CComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The colour field of the ColorChooser: a framed area filled with the colour being chosen.
 */
class ColorPreviewer extends Component implements CComponent {

    private Color color = Color.black;

    /**
     * The layout may give a size other than this 100 by 24 preference, and paint follows getSize.
     */
    private final Dimension d = new Dimension(100, 24);

    public void setColor(Color c) {
        color = c;
        repaint();
    }

    public void paint(Graphics g) {
        Dimension s = getSize();
        g.setColor(color);
        g.fillRect(0, 0, s.width, s.height);
        g.setColor(Color.black);
        // Minus one keeps the frame inside, because drawRect covers width plus one pixels.
        g.drawRect(0, 0, s.width - 1, s.height - 1);
    }

    public void update(Graphics g) {
        // Calls paint directly, since paint already covers every pixel.
        paint(g);
    }

    public Dimension getPreferredSize() {
        return d;
    }
}
