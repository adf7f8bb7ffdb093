/*
 * Draws an iterated function system on the hyperbolic port, keeping the screen form of its n
 * points in poly, and paints a point only if it lies inside the disk.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGIFS;

import java.awt.Point;

public class HyperbolicIFS extends GenericIFS {

    HyperbolicPort hypo = null;

    public ViewPortElement init(PGElement pp, ViewPort po) {
        super.init(pp, po);
        idea2 = (PGIFS) pp;
        hypo = (HyperbolicPort) po;
        len = ((PGIFS) idea).n;

        for (int i = 0; i < len; i++) {
            myPort.toPoint(idea2.pts[i], p);
            poly.addPoint(p.x, p.y);
        }

        return this;
    }

    protected void drawPoint(Point p) {
        int dx = (p.x - hypo.trans.x);
        int dy = (p.y - hypo.trans.y);
        // Only points strictly inside the circle of radius scale around trans are painted, each as
        // a single pixel.
        if (dx * dx + dy * dy < hypo.scale * hypo.scale) {
            gra.drawLine(p.x, p.y, p.x, p.y);
        }
    }
}
