/*
 * Draws a point's row marker in the text view as a filled circle with a black outline, sized from
 * the point's primal size by recalc before draw.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGFlat;

import java.awt.Color;
import java.awt.Graphics;

public class TextPoint extends TextElement {

    int size, px, py;

    public void recalc() {
        super.recalc();
        PGFlat idea = (PGFlat) this.idea;
        size = idea.appearance.primalSize;
        size = size > 5 ? 5 : size;
        px = x - size;
        py = y - size - TextPort.textViewA / 2;
        // Doubling turns the radius into the diameter; for example primalSize 7 is capped to 5,
        // giving a 10-pixel circle.
        size += size;
    }

    public Color originalColor() {
        Appearance app = getAppearance();
        return idea.proposedColorVis(myPort.pointCT, app);
    }

    public void draw(Graphics g) {
        super.draw(g);
        g.setColor(proposedMainColor());
        g.fillOval(px + xoff, py + yoff, size, size);
        g.setColor(proposedBlack());
        g.drawOval(px + xoff, py + yoff, size, size);
    }
}
