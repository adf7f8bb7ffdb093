/*
 * Draws a line element with its label, or a spring zigzag with an arrow when the element's
 * animation is a Spring and the style shows springs. update clears labelVisible and readies the
 * spring. drawStroke then finds where the line crosses the view's four inner borders, clips that
 * to the segment's endpoints, places the label at the stored offset, pushes it back inside the
 * margins, and draws only when a visible piece was found. onHover and onDrag turn pointer
 * positions into a new offset and side, using the crossings kept from the last placement. The
 * canvas must be a EuclideanPort.
 */
package de.telnetec.ports;

import app.ui.Fonts;

import de.telnetec.animations.Spring;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws a straight line together with its label. The current label location
 * (position on the line, side) is taken from the label position of the
 * element.
 **/
public class SpringLabelPort extends LabelPortBase implements LabelHost {

    private Point2D endA = new Point2D();
    private Point2D endB = new Point2D();
    private boolean labelVisible;
    private Vec scratchVec = new Vec(0.0, 0.0, 0.0);
    private int direction;

    public SpringLabelPort(PGElement element, ViewPort canvas) {
        super(element, canvas);
        anchorPoint = new Point2D();
        labelPoint = new Point2D();
        setElement(element);
        this.canvas = canvas;
        // labelInfo is the element's own label position object, so offsets and sides set here are
        // stored on the element; the element must be a PointElement.
        this.labelInfo = ((PointElement) this.element).labelPosition;
    }

    @Override
    public void update() {
        super.update();
        // the label is placed along the line as it is now (placeLabel meets it with the borders)
        labelInfo.alignTo(((PointElement) element).coordinate);
        // Cleared here; placeLabel sets it again during the next drawStroke.
        labelVisible = false;
        ensureAnimation();
        if (springAnimation != null && getStyle().springShown) {
            springAnimation.update();
        }
    }

    @Override
    public void ensureAnimation() {
        super.ensureAnimation();
        // A spring stroke is created only when none exists yet and the animation is a Spring, so
        // one set through setSpringAnimation is kept.
        if (springAnimation == null && element.getAnimation() instanceof Spring) {
            springAnimation = new SpringZigzagStroke();
            springAnimation.setOwner(this);
        }
    }

    public PortComponent springAnimation;

    Vec vecA = new Vec();
    Vec vecB = new Vec();
    Complex complexTmp = new Complex();
    /**
     * onDrag adds dragOffset to the pointer's parameter, and onHover resets it to 0.
     */
    double dragOffset;
    /**
     * The signed distance of the hover point from the line, negated for a reversed label.
     */
    double dragStart;

    /******************************************************
     * CALCULATE LABEL LOCATION FROM THE INTERSECTIONS OF
     * THE LINE WITH THE VIEW BORDER
     *****************************************************/

    private void placeLabel(EuclideanPort v, ElementStyle style, PointElement lineElement) {
        // drawing is possible if there are at least two intersection
        // points and/or if the endpoints of the line are known

        boolean tooPaint = false;
        // Border in pixels
        double border = v.margin - 1e-7;
        // border is the margin minus 1e-7, and the limits lie 3e-7 beyond width or height minus
        // the margin. Under the strict tests, a crossing exactly on a margin line still counts:
        // margin 10 and width 400 accept x from 10 to 390.
        double limitX = canvas.getWidth() - border + 2 * 1e-7;
        double limitY = canvas.getHeight() - border + 2 * 1e-7;

        // check which intersections with the four border lines are visible

        scratchVec.cross(v.innerTop, labelInfo.direction);
        // The cross product of a border line with the label's direction gives their crossing,
        // which is kept only if it projects to the screen within the limits. The first kept
        // crossing goes to endA; the second goes to endB and makes the label visible; a third, as
        // at a corner, overwrites endB.
        v.gridCoordinates.project(scratchVec, labelPoint);
        if (v.gridCoordinates.project(scratchVec, labelPoint) && labelPoint.getX() > border && labelPoint.getX() < limitX
                && labelPoint.getY() > border && labelPoint.getY() < limitY) {
            if (!tooPaint) {
                endA.set(labelPoint);
                tooPaint = true;
            } else {
                endB.set(labelPoint);
                labelVisible = true;
            }
        }
        scratchVec.cross(v.innerRight, labelInfo.direction);
        v.gridCoordinates.project(scratchVec, labelPoint);
        if (v.gridCoordinates.project(scratchVec, labelPoint) && labelPoint.getX() > border && labelPoint.getX() < limitX
                && labelPoint.getY() > border && labelPoint.getY() < limitY) {
            if (!tooPaint) {
                endA.set(labelPoint);
                tooPaint = true;
            } else {
                endB.set(labelPoint);
                labelVisible = true;
            }
        }
        scratchVec.cross(v.innerBottom, labelInfo.direction);
        v.gridCoordinates.project(scratchVec, labelPoint);
        if (v.gridCoordinates.project(scratchVec, labelPoint) && labelPoint.getX() > border && labelPoint.getX() < limitX
                && labelPoint.getY() > border && labelPoint.getY() < limitY) {
            if (!tooPaint) {
                endA.set(labelPoint);
                tooPaint = true;
            } else {
                endB.set(labelPoint);
                labelVisible = true;
            }
        }
        scratchVec.cross(v.innerLeft, labelInfo.direction);
        v.gridCoordinates.project(scratchVec, labelPoint);
        if (v.gridCoordinates.project(scratchVec, labelPoint) && labelPoint.getX() > border && labelPoint.getX() < limitX
                && labelPoint.getY() > border && labelPoint.getY() < limitY) {
            if (!tooPaint) {
                endA.set(labelPoint);
                tooPaint = true;
            } else {
                endB.set(labelPoint);
                labelVisible = true;
            }
        }

        // clip to the segment's endpoints
        if (segment && !atInfinity) {

            // coefficients of line points
            double bA = projectionOf(endA);
            double bB = projectionOf(endB);
            double t0 = projectionOf(this.startPoint);
            double t1 = projectionOf(endPoint);

            // The swap exchanges the field references, so paramAt later sees endA as the end with
            // the smaller coefficient.
            if (bA > bB) { // order
                Point2D dtmp = endA;
                endA = endB;
                endB = dtmp;
                double t = bA;
                bA = bB;
                bB = t;
            }

            // cut
            if (bA < t0) {
                // A crossing before the start or past the end is replaced by that endpoint.
                endA.set(this.startPoint);
            }
            if (bB > t1) {
                endB.set(endPoint);
            }

            // line invisible?
            if ((bA < t0 && bB < t0) || (bA > t1 && bB > t1)) {
                // bA and bB still hold the coefficients from before the cut. With t0 5, t1 8 and
                // crossings at 1 and 3, the whole visible part lies before the segment.
                labelVisible = false;
            }
        }

        // now place the label if labelVisible
        if (labelVisible) {

            double pos = labelInfo.getOffset(segment);
            double l2 = pos;

            if (!segment) {
                // For a full line, an offset within 0.001 of either end sets l2 to -1 or 2, a
                // point one full crossing-to-crossing length outside; the border clamps below pull
                // it back to the edge. For example, pos 0.0005 gives 2·endB − endA.
                l2 = pos < 0.001 ? -1.0 : pos > 0.999 ? 2.0 : pos;
            }

            double sign = 0.0;
            // sign is the slope ratio the border clamps use, or its inverse, to slide the label
            // along the line when they move one coordinate.
            sign = cosAngle / sinAngle;

            // The dot product of endA − endB with (−re2, re1) decides which crossing the offset
            // counts from, so a given offset lands at the same place whichever order the crossings
            // came in. direction records that choice for paramAt. An offset of 0.25 puts the
            // anchor a quarter of the way from endB toward endA.
            if ((endA.getX() - endB.getX()) * -labelInfo.direction.re2 + (endA.getY() - endB.getY()) * (labelInfo.direction.re1) > 0d) {
                anchorPoint.set(endA.getX() * pos + endB.getX() * (1 - pos), endA.getY() * pos + endB.getY() * (1 - pos));
                labelPoint.set(endA.getX() * l2 + endB.getX() * (1 - l2), endA.getY() * l2 + endB.getY() * (1 - l2));
                direction = 1;
            } else {
                anchorPoint.set(endB.getX() * pos + endA.getX() * (1 - pos), endB.getY() * pos + endA.getY() * (1 - pos));
                labelPoint.set(endB.getX() * l2 + endA.getX() * (1 - l2), endB.getY() * l2 + endA.getY() * (1 - l2));
                direction = -1;
            }

            // ySep pads the label box on every side by stepsA plus the line width; the box width
            // is the text width plus two pads, or 0 when there is no text.
            final double ySep = labelInfo.stepsA + style.getLineWidth();
            final double height = Fonts.labelAscent + Fonts.labelDescent + 2 * ySep;

            final double labelTextWidth = lineElement.getLabelText() != null
                    ? Fonts.labelMetrics.stringWidth(lineElement.getLabelText()) + 2
                    * ySep : 0;

            // create label box
            double l = labelTextWidth;

            double h = height;

            // mode is 0 or 1 by the sign of cosAngle·sinAngle, and it gains 2 when reversed
            // matches the direction's orientation test, so it ends between 0 and 3. A positive
            // product with a match gives 3.
            if (cosAngle * sinAngle < 0d) {
                this.mode = 0;
            } else {
                this.mode = 1;
            }

            if (labelInfo.reversed == (labelInfo.direction.re1 > 0d || labelInfo.direction.re1 == 0d && labelInfo.direction.re2 > 0d)) {
                this.mode += 2;
            }

            double newX = 0.0;
            double newY = 0.0;
            double tmp;

            switch (this.mode) {
            case 0: // labelBB is right to anchorPoint

                // Each case moves the box by tmp along (sinAngle, −cosAngle), at right angles to
                // the (cosAngle, sinAngle) vector that hitTest measures distance along, plus fixed
                // pad and font offsets.
                tmp = (-sinAngle * l / 2 - cosAngle * h / 2) / (cosAngle * cosAngle + sinAngle * sinAngle);
                newX = tmp * sinAngle + ySep;
                newY = -tmp * cosAngle - Fonts.labelDescent - ySep;

                break;
            case 1: // labelBB is left
                tmp = (sinAngle * l / 2 - cosAngle * h / 2) / (cosAngle * cosAngle + sinAngle * sinAngle);
                newX = -tmp * sinAngle + ySep;
                newY = tmp * cosAngle + Fonts.labelAscent + ySep;
                break;
            case 2: // right to lower
                tmp = (sinAngle * l / 2 + cosAngle * h / 2) / (cosAngle * cosAngle + sinAngle * sinAngle);
                newX = tmp * sinAngle - l + ySep;
                newY = -tmp * cosAngle + Fonts.labelAscent + ySep;
                break;
            case 3: // left to lower
                tmp = (sinAngle * l / 2 - cosAngle * h / 2) / (cosAngle * cosAngle + sinAngle * sinAngle);
                newX = tmp * sinAngle - l + ySep;
                newY = -tmp * cosAngle - Fonts.labelDescent - ySep;
            }

            // anchorPoint ends as the unshifted point on the line, and labelPoint becomes the box
            // position, with its y taken as the text baseline by the clamps below.
            anchorPoint.set(labelPoint);
            labelPoint.translate(newX, newY);
            // adjust label position if it is too far off the view

            double bInnerWidth = labelTextWidth - 2 * ySep;
            double bInnerHeight = height - 2 * ySep;

            double tmp1;

            // Each clamp moves the label back inside one border and shifts the other coordinate
            // along the slope: border 10 and x 4 give tmp1 6, so x becomes 10 and y moves by
            // −sign·6.
            if ((tmp1 = border - labelPoint.getX()) > 0) {
                labelPoint.set(border, -sign * tmp1 + labelPoint.getY());
            }

            if ((tmp1 = labelPoint.getX() + bInnerWidth - limitX) > 0) {
                labelPoint.set(limitX - bInnerWidth, sign * tmp1 + labelPoint.getY());
            }

            if ((tmp1 = labelPoint.getY() + Fonts.labelDescent - limitY) > 0) {
                labelPoint.set(1.0 / sign * tmp1 + labelPoint.getX(), limitY - Fonts.labelDescent);
            }

            if ((tmp1 = border - labelPoint.getY() + Fonts.labelAscent) > 0) {
                labelPoint.set(-1.0 / sign * tmp1 + labelPoint.getX(), border + Fonts.labelAscent);
            }
        }
    }

    @Override
    public void drawStroke(Graphics2D g) {
        // Placement runs only when the appearance shows labels; otherwise labelVisible stays false
        // from update and nothing is stroked.
        if (element.appearance.isLabelVisible()) {
            placeLabel((EuclideanPort) canvas, getStyle(), (PointElement) getElement());
        }

        if (labelVisible) {
            super.drawStroke(g);
        }
    }

    @Override
    public void drawFill(Graphics2D g) {
        ElementStyle style = getStyle();
        // With a shown spring, the zigzag is painted and an arrow from startPoint to endPoint is
        // added in place of the base fill.
        if (springAnimation != null && style.springShown) {

            springAnimation.paint(g);

            Color fillColor = styledColor(getFill(), style);

            painter.begin();

            arrowStart.set(startPoint);
            arrowEnd.set(endPoint);

            painter.setColor(fillColor);
            addArrow(arrowStart, arrowEnd, arrowSize);
            painter.drawCross(canvas.getCanvas(), g);

        } else {
            super.drawFill(g);
        }
    }

    /**
     * Accepts points inside the segment's bounding box grown by 6 px on each side, and only while
     * the port is visible.
     */
    private boolean inBounds(int x, int y) {
        double lowerX = startPoint.getX() < endPoint.getX() ? startPoint.getX()
                : endPoint.getX();
        double higherX = startPoint.getX() < endPoint.getX() ? endPoint.getX() : startPoint
                .getX();
        double lowerY = startPoint.getY() < endPoint.getY() ? startPoint.getY()
                : endPoint.getY();
        double higherY = startPoint.getY() < endPoint.getY() ? endPoint.getY() : startPoint
                .getY();
        return x > lowerX - 6 && x < higherX + 6 && y > lowerY - 6
                && y < higherY + 6 && visible;
    }

    @Override
    public boolean hitTest(int x, int y) {

        // A shown spring takes over hit testing entirely.
        if (springAnimation != null && getStyle().springShown) {
            return springAnimation.isHit(x, y);
        }

        // calculate distance between point and line
        double dx = x - startPoint.getX();
        double dy = y - startPoint.getY();

        // dz is the signed distance along (cosAngle, sinAngle), and its absolute value must be
        // under 6 × tolerance. With hitsOutsideBox false a hit must fall inside the padded box;
        // with it true, it must fall outside.
        double dz = dx * cosAngle + dy * sinAngle;
        double dt = dz > 0 ? dz : -dz;

        // Accepts only when exactly one of hitsOutsideBox and inBounds holds.
        return dt < 6 * tolerance
                && (hitsOutsideBox ^ inBounds(x, y)) && isActiveFlag();
    }

    @Override
    public boolean hitTestEdge(int x, int y) {
        // determine if the grabbed area is still on the label
        int labelPosx = (int) labelPoint.getX();
        int labelPosy = (int) labelPoint.getY();

        int labelTextw = element.getLabelText() != null
                ? Fonts.labelMetrics.stringWidth(element.getLabelText()) : 0;

        // The accepted area is the text box around labelPoint grown by 5 px: x runs from labelPosx
        // − 5 to labelPosx + text width + 5, and y from 5 px beyond the ascent to 5 px beyond the
        // descent, all exclusive.
        return visible && element.appearance.isLabelVisible()
                && labelPosx - x < 5 && x - labelPosx < labelTextw + 5
                && y - labelPosy < Fonts.labelDescent + 5
                && labelPosy - y < Fonts.labelAscent + 5;
    }

    public double paramAt(double x, double y) {
        double bA = projectionOf(endA);
        double bB = projectionOf(endB);
        double t0 = projectionAt(x, y);
        // s is 1 at endA's coefficient and 0 at endB's, and it is flipped when direction is −1 so
        // that it matches the anchor formula in placeLabel. Crossings at 0 and 10 with a pointer
        // at 2.5 give 0.75.
        double s = (bB - t0) / (bB - bA);
        if (direction == -1) {
            s = 1 - s;
        }
        return s;
    }

    @Override
    public void onDrag(int x, int y) {
        EuclideanPort v = (EuclideanPort) canvas;
        double border = v.margin - 1e-7;
        double limitX = canvas.getWidth() - border + 2 * 1e-7;
        double limitY = canvas.getHeight() - border + 2 * 1e-7;

        double l = element.getLabelText() != null
                ? Fonts.labelMetrics.stringWidth(element.getLabelText()) : 0;

        double s = paramAt(x, y) + dragOffset;

        // The parameter is clamped to [0, 1] before it is stored, so 1.3 becomes 1.
        s = s > 1 ? 1 : (s < 0 ? 0 : s);
        labelInfo.setOffset(s, segment);

        // reversed keeps its value while the pointer stays on the hover side of the line and flips
        // once the pointer crosses it; a pointer exactly on the line gives false.
        labelInfo.reversed = dragStart
                * (cosAngle * (x - startPoint.getX()) + sinAngle
                * (y - startPoint.getY())) < 0;

        // Re-aligns the label, so the next drawStroke places it at the new offset.
        update();
    }

    @Override
    public void onHover(int x, int y) {
        dragOffset = 0;
        dragStart = cosAngle * (x - startPoint.getX()) + sinAngle
                * (y - startPoint.getY());
        // Negating for a label that is already reversed lets onDrag keep reversed true while the
        // pointer stays on this side.
        if (labelInfo.reversed) {
            dragStart *= -1;
        }
    }

    public Coordinate pointAt(int i) {
        // No anchor point is given for any index.
        return null;
    }

    public int getPriority() {
        return 3;
    }

    /**
     * Whether the label stays where it is: the element style's fixed flag.
     */
    public boolean isFixed() {
        return getStyle().isFixed();
    }

    public void setSpringAnimation(PortComponent a) {
        // Once this is set, ensureAnimation keeps this animation instead of creating its own.
        springAnimation = a;
    }
}
