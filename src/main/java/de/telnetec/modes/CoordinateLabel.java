/*
 * Painter that writes a line's display string in dark gray, 10 pixels right of and above a stored
 * screen point; setPosition must be called before painting, because line starts out null.
 */
package de.telnetec.modes;

import de.telnetec.math.Vec;
import de.telnetec.ports.Painter;
import de.telnetec.ports.ViewPort;

import java.awt.Color;
import java.awt.Graphics2D;

class CoordinateLabel implements Painter {
    private int x, y;
    private Vec line;
    public void setPosition(double x, double y, Vec line) {
        // Coordinates are truncated to whole pixels, e.g. 12.9 becomes 12.
        this.x=(int)x;
        this.y=(int)y;
        this.line=line;
    }
    public void paintForeground(Graphics2D g, ViewPort vp) {
        g.setColor(Color.darkGray);
        g.drawString(line.toDisplayString(),x+10,y-10);
    }
    public void paintBackground(Graphics2D g, ViewPort vp) {
    }
}
