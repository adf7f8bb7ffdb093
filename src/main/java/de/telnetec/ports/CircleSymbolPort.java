/*
 * Draws a small oval symbol for a circle element. update sizes it from the circle's flags, and
 * drawFill draws it with a ring whose thickness follows the element's render mode, so update must
 * run first.
 */
package de.telnetec.ports;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;

public class CircleSymbolPort extends GraphicPort {

    int offsetX, offsetY;
    int width, height;

    public CircleSymbolPort(PGElement element, ViewPort port) {
        super(element, port);
    }

    /**
     * Both boxes are centred on anchorX and on anchorY minus half the font ascent. For example, anchorX-7
     * with width 14 centres at anchorX. Metric, hyperbolic and elliptic circles get a round 12x12
     * symbol, and the others a 14x10 ellipse.
     */
    @Override
    public void update() {
        super.update();

        // Assumes the element is a Circle; any other element throws ClassCastException.
        Circle c = (Circle) element;
        if (c.useRadiusMetric || c.isHyperbolic || c.isElliptic) {
            offsetX = anchorX-6;
            offsetY = anchorY-TextPort.fontAscent/2-6;
            width = 12;
            height = 12;
        } else {
            offsetX = anchorX-7;
            offsetY = anchorY-TextPort.fontAscent/2-5;
            width = 14;
            height = 10;
        }
    }

    @Override
    public void drawFill(Graphics2D g) {
        super.drawFill(g);

        // The plain outline is drawn in every mode; modes 2 and 3 add a thicker ring on top.
        g.setColor(getFill());
        g.drawOval(offsetX+shiftX, offsetY+shiftY, width, height);

        int mode = element.appearance.renderMode;

        // Makes a ring about 2 px wide: fill the box grown by 1 px per side, then blank the box
        // shrunk by 1 px with the background colour. Width 12 gives an outer 14 and an inner 10.
        if (mode == 2) {
            g.drawOval(offsetX-1+shiftX, offsetY-1+shiftY, width+2, height+2);
            g.fillOval(offsetX-1+shiftX, offsetY-1+shiftY, width+2, height+2);
            g.setColor(canvas.view.getBackground());
            g.drawOval(offsetX+1+shiftX, offsetY+1+shiftY, width-2, height-2);
            g.fillOval(offsetX+1+shiftX, offsetY+1+shiftY, width-2, height-2);
        }
        // Same as mode 2 with 2 px steps, so width 12 gives an outer 16 and an inner 8.
        if (mode == 3) {
            g.drawOval(offsetX-2+shiftX, offsetY-2+shiftY, width+4, height+4);
            g.fillOval(offsetX-2+shiftX, offsetY-2+shiftY, width+4, height+4);
            g.setColor(canvas.view.getBackground());
            g.drawOval(offsetX+2+shiftX, offsetY+2+shiftY, width-4, height-4);
            g.fillOval(offsetX+2+shiftX, offsetY+2+shiftY, width-4, height-4);
        }
    }

}
