/*
 * Static drawing helpers on top of java.awt.Graphics for circles, polylines, solid and dashed
 * thick lines and arrowheads. Thickness comes from two techniques: redrawing a one-pixel shape at
 * a pattern of integer offsets (the sized drawPoly and drawCircle, drawLineW, drawArrowW), or
 * building an outline in the static xp/yp buffer through clearPath, addPt and closePath and then
 * filling or stroking it (drawLine for size 2 and up, drawArrowFinal). The buffer, its counter and
 * the hollow-arrow background colour are static and shared by every call, so a path must be drawn
 * before the next clearPath.
 */
package de.telnetec.toolkit;

import de.telnetec.math.Point2D;

import java.awt.Color;
import java.awt.Graphics;

/**
 This class contains some additional drawing functions for the
 {@link java.awt.Graphics} class.
 */
public class CGraphics {
    /**
     * The bounding box is center minus rad with width and height 2*rad, each cast to int, which
     * truncates toward zero; e.g. rad 2.5 at (10,10) gives fillOval(7, 7, 5, 5).
     */
    public static void fillCircle(Graphics g, double rad, Point2D center) {
        g.fillOval((int) (center.getX() - rad),
                (int) (center.getY() - rad),
                (int) (rad + rad),
                (int) (rad + rad));
    }

    public static void drawCircle(Graphics g, double rad, double centerX, double centerY) {
        g.drawOval((int) (centerX - rad),
                (int) (centerY - rad),
                (int) (2 * rad),
                (int) (2 * rad));
    }

    public static void fillCircle(Graphics g, double rad, double centerX, double centerY) {
        g.fillOval((int) (centerX - rad),
                (int) (centerY - rad),
                (int) (2 * rad),
                (int) (2 * rad));
    }

    /**
     * Draws the first len points as an open polyline shifted by (offx, offy); the second translate
     * undoes the first, so the caller's origin is unchanged.
     */
    public static void drawPoly(Graphics g,
                                int[] xp, int[] yp,
                                int len,
                                int offx, int offy) {
        g.translate(offx, offy);
        g.drawPolyline(xp, yp, len);
        g.translate(-offx, -offy);
    }

    /**
     * Imitates a pen of width size by repeating the one-pixel polyline at offsets: 0 draws
     * nothing, 1 once, 2 five times in a plus shape, 3 at the centre and at twelve offsets about
     * two pixels out, and larger sizes through the loop below.
     */
    public static void drawPoly(Graphics g,
                                int[] xp, int[] yp,
                                int len,
                                int size) {
        if (size == 0)
            return;
        if (size == 1) {
            drawPoly(g, xp, yp, len, 0, 0);
            return;
        }
        if (size == 2) {
            drawPoly(g, xp, yp, len, 0, 0);
            drawPoly(g, xp, yp, len, -1, 0);
            drawPoly(g, xp, yp, len, 1, 0);
            drawPoly(g, xp, yp, len, 0, -1);
            drawPoly(g, xp, yp, len, 0, 1);
            return;
        }
        if (size == 3) {
            drawPoly(g, xp, yp, len, 0, 0);
            drawPoly(g, xp, yp, len, -2, 0);
            drawPoly(g, xp, yp, len, -2, -1);
            drawPoly(g, xp, yp, len, -1, -2);
            drawPoly(g, xp, yp, len, 0, -2);
            drawPoly(g, xp, yp, len, 1, -2);
            drawPoly(g, xp, yp, len, 2, -1);
            drawPoly(g, xp, yp, len, 2, 0);
            drawPoly(g, xp, yp, len, 2, 1);
            drawPoly(g, xp, yp, len, 1, 2);
            drawPoly(g, xp, yp, len, 0, 2);
            drawPoly(g, xp, yp, len, -1, 2);
            drawPoly(g, xp, yp, len, -2, 1);
            return;
        }
        // From here r = size-1, and for each i in [-r, r] six copies go to (i, ±j), (±j, i) and
        // onto both axes, with j = floor of sqrt(r² - i²). E.g. size 4: r = 3, j runs 0, 2, 2, 3,
        // 2, 2, 0 and 42 copies are drawn, many repeated. A negative size leaves the loop empty.
        size--;
        for (int i = -size; i < size + 1; i++) {
            int j = (int) Math.sqrt(size * size - i * i);
            drawPoly(g, xp, yp, len, i, +j);
            drawPoly(g, xp, yp, len, i, 0);
            drawPoly(g, xp, yp, len, i, -j);
            drawPoly(g, xp, yp, len, +j, i);
            drawPoly(g, xp, yp, len, 0, i);
            drawPoly(g, xp, yp, len, -j, i);
        }
    }

    /**
     * Uses the same offset patterns as the sized drawPoly, applied by moving the circle centre
     * instead of translating the Graphics.
     */
    public static void drawCircle(Graphics g,
                                  double rad,
                                  double centerX, double centerY,
                                  int size) {
        if (size == 0)
            return;
        if (size == 1) {
            drawCircle(g, rad, centerX, centerY);
            return;
        }
        if (size == 2) {
            drawCircle(g, rad, centerX, centerY);
            drawCircle(g, rad, centerX - 1, centerY);
            drawCircle(g, rad, centerX + 1, centerY);
            drawCircle(g, rad, centerX, centerY - 1);
            drawCircle(g, rad, centerX, centerY + 1);
            return;
        }
        if (size == 3) {
            drawCircle(g, rad, centerX, centerY);
            drawCircle(g, rad, centerX - 2, centerY);
            drawCircle(g, rad, centerX - 2, centerY - 1);
            drawCircle(g, rad, centerX - 1, centerY - 2);
            drawCircle(g, rad, centerX, centerY - 2);
            drawCircle(g, rad, centerX + 1, centerY - 2);
            drawCircle(g, rad, centerX + 2, centerY - 1);
            drawCircle(g, rad, centerX + 2, centerY);
            drawCircle(g, rad, centerX + 2, centerY + 1);
            drawCircle(g, rad, centerX + 1, centerY + 2);
            drawCircle(g, rad, centerX, centerY + 2);
            drawCircle(g, rad, centerX - 1, centerY + 2);
            drawCircle(g, rad, centerX - 2, centerY + 1);
            return;
        }
        size--;
        for (int i = -size; i < size + 1; i++) {
            int j = (int) Math.sqrt(size * size - i * i);
            drawCircle(g, rad, centerX + i, centerY + j);
            drawCircle(g, rad, centerX + i, centerY);
            drawCircle(g, rad, centerX + i, centerY - j);
            drawCircle(g, rad, centerX + j, centerY + i);
            drawCircle(g, rad, centerX, centerY + i);
            drawCircle(g, rad, centerX - j, centerY + i);
        }
    }

    /**
     * Point buffer for polygons built with addPt, with plen counting the used entries. It holds 80
     * points and addPt does not check the bound: a thick drawLine uses 4s+3 points with s =
     * (size-1)/2, so size 40 needs 79 and size 41 would need 83 and throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int xp[] = new int[80];
    public static int yp[] = new int[80];
    private static int plen;

    private static void clearPath() {
        plen = 0;
    }

    /**
     * Appends a copy of the first point so the outline ends where it started; it relies on at
     * least one point having been added since clearPath.
     */
    private static void closePath() {
        addPt(xp[0], yp[0]);
    }

    /**
     * Rounds to the nearest pixel with halves going down: 0.49 is added before the int cast, and
     * the +10/-10 shift keeps values down to about -10 from being truncated toward zero. E.g. 2.6
     * gives (int)13.09 - 10 = 3 and -0.6 gives (int)9.89 - 10 = -1, where a plain cast of -0.11
     * would give 0.
     */
    private static void addPt(double x, double y) {
        xp[plen] = (int) (x + 0.49 + 10) - 10;
        yp[plen] = (int) (y + 0.49 + 10) - 10;
        plen++;
    }

    /**
     * Splits the segment into an odd count nd of equal pieces and draws pieces 0, 2, 4 and so on,
     * so it starts and ends with a dash. The nominal piece is 12 + 2*(size-1) pixels; e.g. length
     * 100 and size 1 give nd = 8, raised to 9, delta ≈ 11.1 and five dashes starting at 0, 22.2,
     * 44.4, 66.7 and 88.9. A segment shorter than one piece becomes a single dash, and a
     * zero-length one draws nothing.
     */
    public static void drawLineDashed(Graphics g, double sx, double sy,
                                      double ex, double ey,
                                      int size,
                                      boolean border) {
        double dx = ex - sx;
        double dy = ey - sy;
        double n = Math.sqrt(dx * dx + dy * dy);
        double nx = dx / n;
        double ny = dy / n;
        double ss = 0;
        double delta = 12 + 2 * (size - 1);
        int nd = (int) n / (int) delta;
        if (nd % 2 == 0)
            nd++;
        delta = n / nd;
        while (ss < n) {
            double ss2 = ss + delta;
            if (ss2 > n)
                ss2 = n;
            drawLine(g,
                    sx + ss * nx,
                    sy + ss * ny,
                    sx + (ss + delta) * nx,
                    sy + (ss + delta) * ny,
                    size,
                    border);
            ss += 2 * delta;
        }
    }

    /**
     * Widens a line by drawing it four times, shifted one pixel left, right, up and down, solid or
     * dashed; the unshifted line itself is not drawn, and every copy is filled.
     */
    public static void drawLineW(Graphics g, Point2D s, Point2D e, int size,
                                 boolean shallBeDotted) {
        if (!shallBeDotted) {
            drawLine(g,
                    s.getX() - 1,
                    s.getY(),
                    e.getX() - 1,
                    e.getY(),
                    size,
                    false);
            drawLine(g,
                    s.getX() + 1,
                    s.getY(),
                    e.getX() + 1,
                    e.getY(),
                    size,
                    false);
            drawLine(g,
                    s.getX(),
                    s.getY() - 1,
                    e.getX(),
                    e.getY() - 1,
                    size,
                    false);
            drawLine(g,
                    s.getX(),
                    s.getY() + 1,
                    e.getX(),
                    e.getY() + 1,
                    size,
                    false);
        } else {
            drawLineDashed(g,
                    s.getX() - 1,
                    s.getY(),
                    e.getX() - 1,
                    e.getY(),
                    size,
                    false);
            drawLineDashed(g,
                    s.getX() + 1,
                    s.getY(),
                    e.getX() + 1,
                    e.getY(),
                    size,
                    false);
            drawLineDashed(g,
                    s.getX(),
                    s.getY() - 1,
                    e.getX(),
                    e.getY() - 1,
                    size,
                    false);
            drawLineDashed(g,
                    s.getX(),
                    s.getY() + 1,
                    e.getX(),
                    e.getY() + 1,
                    size,
                    false);
        }
    }

    public static void drawLine(Graphics g, Point2D s, Point2D e, int size,
                                boolean shallBeDotted, boolean border) {
        if (!shallBeDotted) {
            drawLine(g, s.getX(), s.getY(), e.getX(), e.getY(), size, border);
        } else
            drawLineDashed(g, s.getX(), s.getY(), e.getX(), e.getY(), size, border);

    }

    /**
     * Draws a line of pen width size: 1 as a one-pixel line, 2 and 3 as a quadrilateral about
     * three pixels wide, and 4 and up as a polygon with rounded ends. With border set, the polygon
     * is outlined instead of filled.
     */
    public static void drawLine(Graphics g,
                                double x1, double y1,
                                double x2, double y2,
                                // must be >0
                                int size,
                                boolean border) {
        if (size < 1) return;
        int sx = (int) x1;
        int sy = (int) y1;
        int ex = (int) x2;
        int ey = (int) y2;
        if (size == 1)
            g.drawLine(sx, sy, ex, ey);
        if (size == 2 || size == 3) {
            clearPath();
            // The 1.5 offset goes across the line along the axis in which the line changes less,
            // so a flat line widens in y and a steep one in x without needing a normal vector.
            // E.g. (0,0) to (10,2) gives the rounded points (0,1), (0,-2), (10,0), (10,3) and the
            // closing (0,1).
            if (Math.abs(x1 - x2) > Math.abs(y1 - y2)) {
                addPt(x1, y1 + 1.5);
                addPt(x1, y1 - 1.5);
                addPt(x2, y2 - 1.5);
                addPt(x2, y2 + 1.5);
            } else {
                addPt(x1 + 1.5, y1);
                addPt(x1 - 1.5, y1);
                addPt(x2 - 1.5, y2);
                addPt(x2 + 1.5, y2);

            }
            closePath();
            if (border)
                g.drawPolygon(xp, yp, plen);
            else
                g.fillPolygon(xp, yp, plen);
            return;
        }
        // Only sizes of 4 and up reach here. s = (size-1)/2 is the cap radius, and (nx, ny) is the
        // normal to the line scaled by 1/(0.99*length). Each end gets 2s+1 points on a half
        // circle, with i stepping across the line and iy = sqrt(s² - i²) pushing away from the
        // other end; e.g. size 5 gives s = 2, five points per cap and eleven in all with the
        // closing one.
        if (size > 2) {
            double fac = 1.2;
            int s = ((int) (size - 1)) / 2;
            double dx = (x1 - x2);
            double dy = (y1 - y2);
            double n = Math.sqrt(dx * dx + dy * dy) * 0.99;
            double nx = dy / n;
            double ny = -dx / n;
            clearPath();
            for (int i = -s; i < s + 1; i++) {
                double iy = Math.sqrt(s * s - i * i);
                addPt(x1 + i * nx - iy * ny, y1 + i * ny + iy * nx);
            }
            for (int i = -s; i < s + 1; i++) {
                double iy = Math.sqrt(s * s - i * i);
                addPt(x2 - i * nx + iy * ny, y2 - i * ny - iy * nx);
            }
            closePath();
            if (border)
                g.drawPolygon(xp, yp, plen);
            else
                g.fillPolygon(xp, yp, plen);
            return;
        }
    }

    /**
     * Fill colour for hollow arrowheads; because it is static, one setBackground call changes
     * every later type 1 arrow.
     */
    private static Color background = Color.white;

    public static void setBackground(Color c) {
        background = c;
    }

    /**
     * Draws the arrow at one-pixel offsets right, down, left and up; the five translates sum to
     * zero, so the origin ends as it began. siz becomes the head size and size the line width.
     */
    public static void drawArrowW(Graphics g, double xs, double ys, double xe, double ye, double dx, double dy, int type, int siz, int size) {
        g.translate(+1, 0);
        drawArrow(g, xs, ys, xe, ye, dx, dy, type, siz, size);
        g.translate(-1, +1);
        drawArrow(g, xs, ys, xe, ye, dx, dy, type, siz, size);
        g.translate(-1, -1);
        drawArrow(g, xs, ys, xe, ye, dx, dy, type, siz, size);
        g.translate(+1, -1);
        drawArrow(g, xs, ys, xe, ye, dx, dy, type, siz, size);
        g.translate(0, +1);
    }

    /**
     * Shifts start and end by w along (dx, dy). It then places (nx, ny) and (nx4, ny4) size away
     * from (xe, ye) on either side across (dx, dy), and (nx2, ny2) and (nx3, ny3) size further
     * back against (dx, dy). E.g. end (0,0), direction (1,0), size 5 and w 0 give (0,-5), (0,5),
     * (-5,-5) and (-5,5).
     */
    public static void drawArrow(Graphics g, double xs, double ys, double xe, double ye, double dx, double dy, int type, int size, int w) {
        boolean border = false; // not needed anyway
        // Pixel compensation ...
        xs += w * dx;
        ys += w * dy;
        xe += w * dx;
        ye += w * dy;
        double nx2 = xe + size * dy - size * dx;
        double ny2 = ye - size * dx - size * dy;
        double nx3 = xe - size * dy - size * dx;
        double ny3 = ye + size * dx - size * dy;
        double nx = xe + size * dy;
        double ny = ye - size * dx;
        double nx4 = xe - size * dy;
        double ny4 = ye + size * dx;
        drawArrowFinal(type, g, xs, ys, xe, ye, nx, ny, nx4, ny4, nx2, ny2, nx3, ny3, w);
    }

    /**
     * Type 0 draws two strokes of width w from (xs, ys) to the side points. Type 1 fills that
     * triangle with the static background colour and outlines it in the current colour, and type 2
     * fills it in the current colour. Type 3 fills the quadrilateral through (xe, ye), (nx2, ny2),
     * (xs, ys) and (nx3, ny3), and other values draw nothing.
     */
    public static void drawArrowFinal(int type, Graphics g, double xs, double ys, double xe, double ye, double nx, double ny, double nx4, double ny4, double nx2, double ny2, double nx3, double ny3, int w) {
        Color col;
        // nx, ny begin of the arrowhead
        switch (type) {
            case 0:
                drawLine(g, xs, ys, nx, ny, w, false);
                drawLine(g, xs, ys, nx4, ny4, w, false);
                break;
            case 1:
                col = g.getColor();
                g.setColor(background);
                clearPath();
                addPt(nx, ny);
                addPt(xs, ys);
                addPt(nx4, ny4);
                closePath();
                g.fillPolygon(xp, yp, plen);
                g.setColor(col);
                drawLine(g, nx, ny, xs, ys, w, false);
                drawLine(g, xs, ys, nx4, ny4, w, false);
                drawLine(g, nx4, ny4, nx, ny, w, false);
                break;
            case 2:
                clearPath();
                addPt(nx, ny);
                addPt(xs, ys);
                addPt(nx4, ny4);
                closePath();
                g.fillPolygon(xp, yp, plen);
                break;
            case 3:
                clearPath();
                addPt(xe, ye);
                addPt(nx2, ny2);
                addPt(xs, ys);
                addPt(nx3, ny3);
                closePath();
                g.fillPolygon(xp, yp, plen);
            default:
                break;
        }
    }

}
