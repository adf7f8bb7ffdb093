/*
 * Projects a polygon's vertices from the hyperbolic model onto the screen and keeps only the part
 * with z >= 0. update walks every edge once, starting at the first vertex with positive z.
 * insertInfinitePoints and insertPoints sample each edge into xPoints and yPoints. Where an edge
 * dips below z = 0, that part is replaced by a path along z = 0 joining the exit and re-entry
 * points. The point count vc and the exit point i3 are state shared across these calls, and the
 * finished outline is stored in pg for hitTest and painted by drawFill.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Draws a polygon in the hyperbolic view, clipped against the plane z = 0.
 */
public class HyperbolicPolygonPort extends ElementHandler {

    int xPoints[];
    int yPoints[];

    /**
     * Scratch point that hp.model.project writes into. insertPoints calls it this.p because its
     * int parameter p hides it.
     */
    Point p = new Point();

    protected int n;
    protected BoundsPolygon pg = new BoundsPolygon();
    protected Point anchor = new Point();

    /**
     * Each insertPoints call samples t = 0, 0.02, ... below 1, which is about 50 points per
     * segment.
     */
    double resolution = 50;
    double step = 1/resolution;

    HyperbolicPort hp;

    public HyperbolicPolygonPort(PGElement element, ViewPort parent) {
        super(element, parent);
        hp = (HyperbolicPort) parent;
        PGPolygon pgon = (PGPolygon) this.element;
        this.n = pgon.members.size();
        // The arrays hold twice resolution samples per vertex. The local n here hides the field n.
        int n = ((int)(this.n*resolution));
        xPoints = new int[n*2];
        yPoints = new int[n*2];
        // Model scale and centre are read here once and again on every update.
        s = ((HyperbolicPort) parent).model.scale;
        centerX = ((HyperbolicPort) parent).model.center.x;
        centerY = ((HyperbolicPort) parent).model.center.y;
    }

    // auxiliary Vectors for paint
    Vec c = new Vec();
    Vec p4 = new Vec();
    Vec lastPoint = new Vec();
    Vec p5 = new Vec();

    // model scale and centre
    double s = 0;
    double centerX = 0;
    double centerY = 0;

    /**
     * i3 and i4 are unit-length in x,y with z = 0. i3 is the last point where the outline left z
     * >= 0, and it must survive between calls so that a later entry can join i3 to i4.
     */
    double i4x,i4y,i4z;

    double i3x,i3y,i3z;

    // number of points in the polygon arrays
    int vc = 0;

    /**
     * Clips the segment b1->b2 against the plane z=0 and appends
     * the projected points of the kept part.
     *
     * @return the new number of points in the polygon arrays
     */
    private int insertInfinitePoints(double b1x, double b1y, double b1z,
        double b2x, double b2y, double b2z,
        int xPoints[], int yPoints[], int vc, int p) {

        // p is the side sign. update passes 1, so "in" means z >= 0.
        if (p*b1z<0&&p*b2z<0) { // completely "out"
            return vc;
        } else if (p*b1z>=0&&p*b2z>=0) { // in only
            return insertPoints(b1x,b1y,b1z, b2x,b2y,b2z, xPoints, yPoints, vc, 0);
        } else if (p*b1z >= 0 && p*b2z < 0) { // b1 in, b2 out

            // i3 = b1z*b2 - b2z*b1 in x,y. Since b1z - b2z > 0 here, this is a positive multiple
            // of the crossing point (b1z*b2 - b2z*b1)/(b1z - b2z). For example, b1 = (0,0,1) and
            // b2 = (2,0,-1) give (2,0), which normalises to (1,0).
            i3x = p*(-b2z * b1x + b1z * b2x);
            i3y = p*(-b2z * b1y + b1z * b2y);
            i3z = 0;

            // Only the direction matters: dividing by the x,y length puts the point on the unit
            // circle in z = 0.
            double d = Math.sqrt(i3x * i3x + i3y * i3y);
            i3x/=d;
            i3y/=d;

            return insertPoints(b1x, b1y, b1z, i3x,i3y,i3z, xPoints, yPoints, vc, 0);
        } else if (p*b1z < 0 && p*b2z >= 0) {

                    // The sign is reversed from the exit case because b1z - b2z < 0 here, so i4
                    // still points toward the crossing.
                    i4x = p*(b2z * b1x - b1z * b2x);
                    i4y = p*(b2z * b1y - b1z * b2y);
                    i4z = 0;

                    double d = Math.sqrt(i4x * i4x + i4y * i4y);
                    i4x/=d;
                    i4y/=d;

                    // connect the last exit point with this entry point
                    vc = insertPoints(i3x,i3y,i3z, i4x,i4y,i4z, xPoints, yPoints, vc, 0);
                    // After the path along z = 0, sample from the entry point to b2, so this case
                    // adds two segments' worth of points.
                    return insertPoints(i4x,i4y,i4z, b2x, b2y, b2z, xPoints, yPoints, vc, 0);
        }
        return 0;
    }

    private int insertPoints(double p1x, double p1y, double p1z, double p2x,
        double p2y, double p2z, int[] xPoints, int[] yPoints, int vc, int p) {

        // Interpolates linearly in model coordinates and projects each sample to screen pixels.
        // The end point t = 1 is left to the next segment's start.
        for (double t = 0; t < 1; t += step) {
            hp.model.project((1 - t) * p1x + t * p2x,
                (1 - t) * p1y + t * p2y,
                (1 - t) * p1z + t * p2z, this.p);
            xPoints[vc] = this.p.x;
            yPoints[vc] = this.p.y;
            vc++;
        }
        return vc;
    }

    @Override
    public void update() {

        PGPolygon pgon = (PGPolygon) element;

        s = hp.model.scale;
        centerX = hp.model.center.x;
        centerY = hp.model.center.y;

        // Hidden when not showing, and also when inactive unless the show-all option is on.
        visible = pgon.showing
            && (pgon.active || hp.showAllOption.getValue());

        vc = 0;
        // iL is the index of the first vertex with z > 0, or -1 until one is found. The loop bound
        // n + iL + 1 grows once iL is set, so each edge is processed once and i3 is set by an exit
        // before any entry reads it. For example, with n = 4 and vertex 1 the first positive one,
        // edges 1-2, 2-3, 3-0 and 0-1 run at i = 2 to 5. With no positive vertex, nothing is added
        // and vc stays 0.
        int iL = -1;

        // start at the first point with positive z and go once around
        for (int i = 0; i < n + iL + 1; i++) {
            c.copyFrom(((PointPosition) pgon.members.elementAt(i % n)).coords);

                if (iL!=-1) {
                    vc = insertInfinitePoints(p4.re1, p4.re2, p4.re3, c.re1, c.re2, c.re3,
                        xPoints, yPoints, vc, 1);

                } else {
                    if (c.re3 > 0) {
                        iL = i;
                    }
                }
                // p4 keeps the previous vertex as the start of the next edge.
                p4.copyFrom(c);
        }
        // hitTest reads the outline from pg (BoundsPolygon: bounds follow its arrays).
        pg.xpoints = xPoints;
        pg.ypoints = yPoints;
        pg.npoints = vc;
    }

    @Override
    public void drawBody(Graphics2D g) {
    }

    @Override
    public void drawFill(Graphics2D g) {
        Color bodyColor = getShownColor();
        Color strokeColor = canvas.view.getSelection();
        Color outlineColor = getFill();

        // Draws only when visible and either selected or visible at the current scale.
        if (visible &&
            (isSelectedBase() || isVisibleAtScale())) {

            g.setColor(bodyColor);
            g.fillPolygon(xPoints, yPoints, vc);

            if (isSelectedBase()) {

                g.setColor(strokeColor);

                // Four one-pixel shifts (right, down, left, up) draw a halo in the selection
                // colour under the final outline.
                g.translate(1, 0);
                g.drawPolygon(xPoints, yPoints, vc);

                g.translate(-1, 1);
                g.drawPolygon(xPoints, yPoints, vc);

                g.translate(-1, -1);
                g.drawPolygon(xPoints, yPoints, vc);

                g.translate(1, -1);
                g.drawPolygon(xPoints, yPoints, vc);

                // restore the original translation
                g.translate(0, 1);

                g.setColor(outlineColor);
                g.drawPolygon(xPoints, yPoints, vc);

            } else {
                g.setColor(outlineColor);
                g.drawPolygon(xPoints, yPoints, vc);
            }

        }
    }

    @Override
    public boolean hitTest(int px, int py) {
        // Uses the outline from the latest update; inactive elements never register a hit.
        return isActiveFlag() && pg.contains(px, py);

    }

}
