package de.telnetec.toolkit.awtimpl;

import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.OS;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class HorizSeparator extends Component implements CComponent {

    Dimension d;

    public HorizSeparator() {
        /*
         * So that it takes the rest, even if the panel is wider
         */
        d = new Dimension(2000, 4);
    }

    /**
     * The preferred width is x and the height is 4, which leaves room for the 3D line.
     */
    public HorizSeparator(int x) {
        d = new Dimension(x, 4);
    }

    public void paint(Graphics g) {
        Dimension d = this.getSize();
        // Needs a parent, because both the size and the insets are taken from it.
        Dimension d2 = this.getParent().getSize();
        Insets in = this.getParent().getInsets();
        /* The component may be wider than its parent's inner area,
         * so the drawn line is limited to that width.
         */
        int x2 = Math.min(d2.width - 1 - in.left - in.right, d.width - 1);
        // Example: a parent 300 wide with insets 5 and 5 and a separator 2000 wide gives x2 =
        // min(289, 1999) = 289.
        if (OS.macosx) {
            g.setColor(OS.osxSeparatorGray);
            g.drawLine(0, 0, x2, 0);
        } else {
            g.setColor(Color.lightGray);
            // A 3D rectangle of height 3 covers 4 pixel rows, the full preferred height.
            g.draw3DRect(0, 0, x2, 3, true);
        }
    }

    public void update(Graphics g) {
        paint(g);
    }

    public Dimension getPreferredSize() {
        return d;
    }

}
