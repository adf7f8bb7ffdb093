/*
 * Draws the filled arc that marks a triangle's angle at one vertex, and tests whether the pointer
 * hits it. update maps the three vertices to the screen and derives a start angle and sweep in
 * degrees, either from the vertex directions or from the real part of the triangle's centre value.
 * drawFill paints a halo, a fill and a shade in that order, or a square marker for a right angle.
 * hitTest reuses the cached angles and also needs the radii that drawFill sets, so update and
 * drawFill must run before it.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGTriangle;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * This class is all about drawing an angle with the given values.
 */
public class AngleMarkerPort extends ElementHandler {

    /**
     * start holds the screen position of vertexB, where the angle sits; mid and end hold vertexA
     * and vertexC.
     */
    Coordinate start = new Coordinate(), mid = new Coordinate(), end = new Coordinate();
    double startAngle, endAngle;
    /**
     * startDeg and sweepDeg are in degrees, as Graphics2D.fillArc takes them; after update
     * sweepDeg lies in [-360, 360].
     */
    double rawAngle, startDeg, sweepDeg;
    /**
     * Set by update when the raw sweep went beyond a full turn in either direction.
     */
    boolean isReflex = false;
    int outerRadius, innerRadius;

    public AngleMarkerPort(PGElement e, ViewPort c) {
        super(e, c);
    }

    @Override
    public void drawFill(Graphics2D g) {
        ElementStyle style = getStyle();
        Color myFill = this.getFill();
        Color halo = canvas.view.getSelection();
        // The marker is drawn whenever it is selected or highlighted, even when it is not visible
        // at the current scale.
        if (element.isSelected() || element.isHighlighted() || isVisibleAtScale()) {

            // innerRadius is 2 px larger than outerRadius, so the fill shows as a 2 px rim around
            // the shade painted over it. For example, point size 3 gives radii 18 and 20,
            // diameters 36 and 40, and a halo of 44.
            outerRadius = style.getPointSize() + 15;
            innerRadius = outerRadius + 2;
            int iR2 = 2 * innerRadius;
            int oR2 = 2 * outerRadius;
            // A sweep beyond a full turn first gets a whole circle underneath, in the same layers,
            // and the reduced arc is drawn on top of it.
            if (isReflex) {
                if (element.isSelected() || element.isHighlighted()) {
                    /* placing the halo */
                    g.setColor(halo);
                    g.fillArc((int) start.getX() - innerRadius - 2, (int) start.getY()
                            - innerRadius - 2, iR2 + 4, iR2 + 4, (int) startDeg, 360);
                }

                g.setColor(myFill);
                g.fillArc(
                        (int) start.getX() - innerRadius, (int) start.getY() - innerRadius,
                        iR2, iR2, (int) startDeg, 360);

                g.setColor(canvas.view.getColor());
                g.setColor(canvas.view.getShade(0.1));
                g.fillArc(
                        (int) start.getX() - outerRadius, (int) start.getY() - outerRadius,
                        oR2, oR2, (int) startDeg, 360);

            }

            // Draw right angle marker if appropriate
            if (Math.round(sweepDeg * 1000.0) == 90000L && ((PGTriangle) element).showsRightAngle()) {
                // Rounding at thousandths accepts sweepDeg in [89.9995, 90.0005), and the element
                // must be a PGTriangle; returning here skips the arc.
                drawRightAngle(g, outerRadius, innerRadius);
                return;
            }

            // The halo is the same arc made 2 px wider on every side and painted first, so the
            // fill covers all of it except its rim.
            if (element.isSelected() || element.isHighlighted()) {
                g.setColor(halo);
                g.fillArc((int) start.getX() - innerRadius - 2, (int) start.getY()
                        - innerRadius - 2, iR2 + 4, iR2 + 4, (int) startDeg, (int) sweepDeg);
            }
            g.setColor(myFill);
            g.fillArc(
                    (int) start.getX() - innerRadius, (int) start.getY() - innerRadius,
                    iR2, iR2, (int) startDeg, (int) sweepDeg);
            g.setColor(canvas.view.getShade(0.3));
            g.fillArc(
                    (int) start.getX() - outerRadius, (int) start.getY() - outerRadius,
                    oR2, oR2, (int) startDeg, (int) sweepDeg);
        }
    }

    // fills a square with the given side length at the vertex, aligned to the start direction
    private void fillSquare(Graphics2D g, double side) {
        // dx, dy is the start direction scaled to side, with y negated because screen y grows
        // downward; (px, py) turns it by a quarter turn. With startDeg 0 and side 20, the corners
        // are the vertex, 20 px to the right of it, and then 20 px up from each.
        double dx = Math.cos(startDeg / 180.0 * 3.141592653589793) * side;
        double dy = -Math.sin(startDeg / 180.0 * 3.141592653589793) * side;
        double px = dy;
        double py = -dx;
        g.fillPolygon(new int[]{(int) start.getX(), (int) (start.getX() + dx), (int) (start.getX() + dx + px),
                (int) (start.getX() + px), (int) start.getX()},
                new int[]{(int) start.getY(), (int) (start.getY() + dy), (int) (start.getY() + dy + py),
                        (int) (start.getY() + py), (int) start.getY()}, 5);
    }

    private void drawRightAngle(Graphics2D g, double outer, double inner) {
        Color myFill = getFill();
        Color halo = canvas.view.getSelection();
        if (element.isSelected() || element.isHighlighted()) {
            g.setColor(halo);
            // Halo, fill and shade follow the same order and sizes as the arc layers in drawFill,
            // and the fifth polygon point closes the outline.
            fillSquare(g, inner + 2.0);
        }
        g.setColor(myFill);
        fillSquare(g, inner);
        g.setColor(canvas.view.getShade(0.3));
        fillSquare(g, outer);
    }

    @Override
    public void update() {
        // A hidden element counts only when it is enabled, or when the view's show-all option is
        // on.
        visible = element.isVisible() && (element.enabled || canvas.showAllOption.getValue());
        canvas.toScreen(((PGTriangle) element).vertexB, this.start);
        canvas.toScreen(((PGTriangle) element).vertexA, mid);
        canvas.toScreen(((PGTriangle) element).vertexC, end);
        // Angles come from atan2 with the x difference first and are shifted by π; they become
        // degrees minus 90 below.
        startAngle = Math.atan2(this.start.getX() - mid.getX(), this.start.getY() - mid.getY()) - 3.141592653589793;
        endAngle = Math.atan2(this.start.getX() - end.getX(), this.start.getY() - end.getY()) - 3.141592653589793;
        if (((PGTriangle) element).centre == null) {
            startDeg = startAngle * 180.0 / 3.141592653589793 - 90.0;
            // The sweep runs from the start direction to the end direction, and a negative result
            // is lifted by one turn: a start of 100 and an end term of 50 give -50, then 310.
            sweepDeg = -startDeg + endAngle * 180.0 / 3.141592653589793 - 90.0;
            if (sweepDeg < 0.0) {
                sweepDeg += 360.0;
            }
        } else {
            // With a centre value, its real part is taken as the sweep in radians and the
            // direction of the end vertex is not used.
            rawAngle = ((PGTriangle) element).centre.re;
            startDeg = startAngle * 180.0 / 3.141592653589793 - 90.0;
            sweepDeg = rawAngle * 180.0 / 3.141592653589793;
        }
        isReflex = sweepDeg > 360.0 || sweepDeg < -360.0;
        // Brings the sweep into [-360, 360], so 750 becomes 30.
        while (sweepDeg > 360.0 || sweepDeg < -360.0) {
            if (sweepDeg > 360.0) {
                sweepDeg -= 360.0;
            }
            if (sweepDeg < -360.0) {
                sweepDeg += 360.0;
            }
        }
        // Without reflex angles, a sweep over 180 is replaced by the other side of the circle: the
        // start moves to the old end and 270 becomes 90.
        if (!((PGTriangle) element).allowsReflex() && sweepDeg > 180.0) {
            startDeg += sweepDeg;
            sweepDeg = 360.0 - sweepDeg;
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        int dx = (int) (x - start.getX());
        int dy = (int) (y - start.getY());
        // The pointer must lie strictly within innerRadius + 4 px of the vertex, compared in
        // squared pixels, and the port must be active and visible.
        if (dx * dx + dy * dy < (innerRadius + 4) * (innerRadius + 4) && isActiveFlag() && visible) {
            double angle = Math.atan2(dx, dy) * 180.0 / 3.141592653589793 - 90.0;
            // A negative product means the pointer angle lies strictly between startDeg and
            // startDeg + sweepDeg in either order, and the ±360 terms catch angles one turn off.
            // For example, start 10, sweep 80 and angle 50 give -40 × 40 < 0, a hit.
            return (startDeg - angle) * (startDeg + sweepDeg - angle) < 0.0
                    || (startDeg - angle - 360.0) * (startDeg + sweepDeg - angle - 360.0) < 0.0
                    || (startDeg - angle + 360.0) * (startDeg + sweepDeg - angle + 360.0) < 0.0;
        }
        return false;
    }
}
