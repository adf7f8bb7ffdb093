/*
 * Computes and paints a conic on a hyperbolic viewport, whose boundary circle has radius
 * myPort.scale around myPort.trans. recalc chooses one of three forms and stores it in the flags,
 * circle fields and polyline arrays that draw later only reads. A degenerate conic goes to
 * recalcLines, which draws each of its two lines as a circle meeting the unit circle at right
 * angles, or as a 9-point chord. A conic flagged isHCircle becomes one or two screen circles. Any
 * other conic is sampled through an eigenbasis, using angles from generateAngles and recursive
 * subdivision in connect. Scratch vectors are shared fields, so calls on one instance must not
 * overlap.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;
import de.telnetec.toolkit.Util;

import java.awt.Color;
import java.awt.Graphics;

public final class HyperbolicConic extends GenericConic {

    /**
     * Reference to the idea's ccoord, refreshed by each recalc; recalcLines and generateAngles
     * read it, so they depend on recalc having run first.
     */
    private Matrix cc;
    /**
     * Screen center and pixel radius of the first circle; midp2 and rad2 hold the second circle,
     * used for the second line or for the outside case.
     */
    private Point2D midp = new Point2D();
    private double rad = 0.0;
    private Point2D midp2 = new Point2D();
    private double rad2 = 0.0;

    private boolean outside = false;
    private boolean circleDrawing = false;
    private Vec tmp = new Vec();
    private Vec ev1 = new Vec();
    private Vec ev2 = new Vec();
    private Vec ev3 = new Vec();
    private Vec va = new Vec();
    private Vec vb = new Vec();
    private Complex v1 = new Complex();
    private Complex v2 = new Complex();
    private Complex v3 = new Complex();
    /**
     * Set in recalc to |v2/v1| and |v3/v1|; plotPoint uses them to scale the ev2 and ev3 parts.
     */
    private double a;
    private double b;
    private Vec inf1 = new Vec();
    private Vec inf2 = new Vec();
    private Vec inf3 = new Vec();
    private Vec inf4 = new Vec();
    private Matrix infcircle = new Matrix(1.0, 1.0, -1.0, 0.0, 0.0, 0.0);
    private Complex d1 = new Complex();
    private Complex d2 = new Complex();
    private Complex d3 = new Complex();
    private Matrix deg = new Matrix();

    /**
     * twoLines selects the degenerate path in draw; firstCircle and secondCircle then choose, per
     * line, between a circle and the chord polyline.
     */
    private boolean twoLines = false;
    private boolean firstCircle = false;
    private boolean secondCircle = false;

    /**
     * Outcome of generateAngles: circular means no real intersection, so the whole curve is split
     * into two halves; twoBranches means four intersections; noBranch means nothing is drawn.
     */
    private boolean circular = false;
    private boolean twoBranches = false;
    private boolean noBranch = true;
    /**
     * Next write index into frontAX/frontAY or frontBX/frontBY; recalc resets it and connect
     * advances it.
     */
    private int count = 0;

    private Vec ex1 = new Vec();
    /**
     * Parameter angles for plotPoint; arc A runs from winf1 to winf2 and arc B from winf3 to
     * winf4.
     */
    double winf1 = 0;
    double winf2 = 0;
    double winf3 = 0;
    double winf4 = 0;
    private Point2D dpm = new Point2D();

    /**
     * Calls portSizeHasChanged right after the base initialisation, so it runs with idea and
     * myPort already set.
     */
    public ViewPortElement init(PGElement idea, ViewPort myPort) {
        super.init(idea, myPort);
        portSizeHasChanged();
        return this;
    }

    public void draw(Graphics gra) {
        // Nothing is drawn for an invalid conic, or for one that is neither selected nor visible.
        if (!valid || !(selectionMaster.isSelected() || isVisible())) {
            return;
        }

        Appearance app = getAppearance();

        Color c = proposedMainColor();
        Color high = proposedHighlight();
        if (valid) {
            // Degenerate case: each of the two lines is drawn on its own, as a circle when its
            // flag is set, else as its polyline.
            if (twoLines) {
                if (firstCircle) {
                    drawCirc(gra, high, c, rad, midp.getX(), midp.getY(), app.polarSize);
                } else {
                    draw(gra, high, c, frontAX, frontAY, countA, app.polarSize);
                }
                if (secondCircle) {
                    drawCirc(gra, high, c, rad2, midp2.getX(), midp2.getY(), app.polarSize);
                } else {
                    draw(gra, high, c, frontBX, frontBY, countB, app.polarSize);
                }
            } else {
                // Circle case: a second circle appears only when the conic was classed as outside.
                if (circleDrawing) {
                    drawCirc(gra, high, c, rad, midp.getX(), midp.getY(), app.polarSize);
                    if (outside) {
                        drawCirc(gra, high, c, rad2, midp2.getX(), midp2.getY(), app.polarSize);
                    }
                } else {
                    // Branch case: arc B is added for four intersections or for the split closed
                    // curve.
                    if (!noBranch) {
                        draw(gra, high, c, frontAX, frontAY, countA, app.polarSize);
                        if (twoBranches || circular) {
                            draw(gra, high, c, frontBX, frontBY, countB, app.polarSize);
                        }
                    }
                }
            }
        }
    }
    private Point2D dp1 = new Point2D();
    private Point2D dp2 = new Point2D();
    private Point2D dp1r = new Point2D();
    private Point2D dp2r = new Point2D();
    private Point2D dpp = new Point2D();
    private Vec m = new Vec();
    private Vec line = new Vec();
    private Vec p1 = new Vec();
    private Vec p2 = new Vec();

    /**
     * Splits the degenerate conic into two lines, coord1 and coord2, and prepares the drawing for
     * each.
     */
    public void recalcLines() {
        double r;
        double radiusSq = 0.0;
        HyperbolicPort myPort = (HyperbolicPort) this.myPort;

        // The rank-1 form lets the two line vectors be read straight out of the matrix.
        tmpM.assign(cc).makeRank1();
        tmpM.assignVecsFromRank1Matrix(coord1, coord2);

        coord1.normalizeMax();
        coord2.normalizeMax();

        // Both lines start as circles; each one is switched to a chord below when its circle is
        // unusable.
        twoLines = true;
        firstCircle = true;
        secondCircle = true;

        // A line with a nonzero imaginary part is skipped, and countA = 0 leaves its polyline
        // empty.
        if (coord1.isAlmostReal()) {
            valid = idea.valid;

            // The circle has its center at (r, i) and squared radius r²+i²−1, so it meets the unit
            // circle at right angles. Example: line (−2, 0, 1) gives center (2, 0) and radiusSq 3;
            // with scale 100 this is 30000 px², so rad ≈ 173.2.
            if (coord1.re3 != 0) {
                r = -coord1.re1 / coord1.re3;
                double i = -coord1.re2 / coord1.re3;
                double q = r * r + i * i;
                radiusSq = q - 1;

                midp.setLocation(r * myPort.scale + myPort.trans.x,
                        i * myPort.scale + myPort.trans.y);

                radiusSq *= myPort.scale * myPort.scale;
                rad = Math.sqrt(radiusSq);
            }
            // A line through the origin (re3 = 0), or a circle larger than about 2449 px in
            // radius, is drawn as a straight chord instead.
            if ((coord1.re3 == 0) || (radiusSq > 6000000)) {
                firstCircle = false;
                // compute a big line
                double a = coord1.re1;
                double b = coord1.re2;
                double c = coord1.re3;
                double z = a*a+b*b;
                double dis = Math.sqrt(z-c*c);

                ex1.assign(-a*c+ b*dis, -b*c-a*dis, z);
                myPort.toPoint(ex1, pp);
                frontAX[0]=(int)pp.getX();
                frontAY[0]=(int)pp.getY();

                ex1.assign(-a*c+0.95*b*dis, -b*c-0.95*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontAX[1]=(int)pp.getX();
                frontAY[1]=(int)pp.getY();

                ex1.assign(-a*c+0.7*b*dis, -b*c-0.7*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontAX[2]=(int)pp.getX();
                frontAY[2]=(int)pp.getY();

                ex1.assign(-a*c+0.4*b*dis, -b*c-0.4*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontAX[3]=(int)pp.getX();
                frontAY[3]=(int)pp.getY();

                ex1.assign(-a*c, -b*c, z);
                myPort.toPoint(ex1, pp);
                frontAX[4]=(int)pp.getX();
                frontAY[4]=(int)pp.getY();

                ex1.assign(-a*c-0.4*b*dis, -b*c+0.4*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontAX[5]=(int)pp.getX();
                frontAY[5]=(int)pp.getY();

                ex1.assign(-a*c-0.7*b*dis, -b*c+0.7*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontAX[6]=(int)pp.getX();
                frontAY[6]=(int)pp.getY();

                ex1.assign(-a*c-0.95*b*dis, -b*c+0.95*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontAX[7]=(int)pp.getX();
                frontAY[7]=(int)pp.getY();

                ex1.assign(-a*c-b*dis, -b*c+a*dis, z);
                myPort.toPoint(ex1, pp);
                frontAX[8]=(int)pp.getX();
                frontAY[8]=(int)pp.getY();

                // The nine samples run from one end of the chord to the other in order, so draw
                // gets a connected path.
                countA = 9;
            }
        } else {
            firstCircle = false;
            countA = 0;
        }

        // The second line repeats the same steps, writing into midp2, rad2 and the B arrays.
        if (coord2.isAlmostReal()) {
            valid = idea.valid;

            if (coord2.re3 != 0) {
                r = -coord2.re1 / coord2.re3;
                double i = -coord2.re2 / coord2.re3;
                double q = r * r + i * i;
                radiusSq = q - 1;

                midp2.setLocation(r * myPort.scale + myPort.trans.x,
                        i * myPort.scale + myPort.trans.y);

                radiusSq *= myPort.scale * myPort.scale;
                rad2 = Math.sqrt(radiusSq);
            }
            if ((coord2.re3 == 0) || (radiusSq > 6000000)) {

                secondCircle = false;
                // compute a big line
                double a = coord2.re1;
                double b = coord2.re2;
                double c = coord2.re3;
                double z = a*a+b*b;
                double dis = Math.sqrt(z-c*c);

                ex1.assign(-a*c+ b*dis, -b*c-a*dis, z);
                myPort.toPoint(ex1, pp);
                frontBX[0]=(int)pp.getX();
                frontBY[0]=(int)pp.getY();

                ex1.assign(-a*c+0.95*b*dis, -b*c-0.95*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontBX[1]=(int)pp.getX();
                frontBY[1]=(int)pp.getY();

                ex1.assign(-a*c+0.7*b*dis, -b*c-0.7*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontBX[2]=(int)pp.getX();
                frontBY[2]=(int)pp.getY();

                ex1.assign(-a*c+0.4*b*dis, -b*c-0.4*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontBX[3]=(int)pp.getX();
                frontBY[3]=(int)pp.getY();

                ex1.assign(-a*c, -b*c, z);
                myPort.toPoint(ex1, pp);
                frontBX[4]=(int)pp.getX();
                frontBY[4]=(int)pp.getY();

                ex1.assign(-a*c-0.4*b*dis, -b*c+0.4*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontBX[5]=(int)pp.getX();
                frontBY[5]=(int)pp.getY();

                ex1.assign(-a*c-0.7*b*dis, -b*c+0.7*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontBX[6]=(int)pp.getX();
                frontBY[6]=(int)pp.getY();

                ex1.assign(-a*c-0.95*b*dis, -b*c+0.95*a*dis, z);
                myPort.toPoint(ex1, pp);
                frontBX[7]=(int)pp.getX();
                frontBY[7]=(int)pp.getY();

                ex1.assign(-a*c-b*dis, -b*c+a*dis, z);
                myPort.toPoint(ex1, pp);
                frontBX[8]=(int)pp.getX();
                frontBY[8]=(int)pp.getY();

                countB = 9;
            }
        } else {
            secondCircle = false;
            countB = 0;
        }
    }

    private Complex determ = new Complex();

    /**
     * Classifies the conic and fills the state that draw reads; every other computation in this
     * class starts here.
     */
    public void recalc() {
        final HyperbolicPort myPort = (HyperbolicPort) this.myPort;
        // A conic that is not real is shown only when the port allows complex elements.
        valid = (idea.valid && (idea.real || myPort.complex));
        cc = ((PGConic) idea).ccoord;

        actualConic.assign(cc);

        determ.det(cc);

        twoLines = false;
        // A determinant near zero marks the conic as a pair of lines, and the rest of the method
        // is skipped.
        if (determ.isAlmostZero()) {
            recalcLines();
            return;
        }
        if (((PGConic) idea).isHCircle) {
            circleDrawing = true;
            //      normalize
            m.center(cc).normalizeZ();
            double tab = cc.re10;
            double tac = cc.re20;
            double tbc = cc.re21;
            double ab2 = tab * tab;
            double bc2 = tbc * tbc;
            double ac2 = tac * tac;
            // Sign test on the off-diagonal entries. When two of them are almost zero, the
            // matching diagonal combination decides instead.
            outside = ab2 * ac2 + ab2 * bc2 - bc2 * ac2 > 0;
            if (ab2 < 0.00000000000001 && ac2 < 0.00000000000001) {
                outside = -2 * cc.re00 + cc.re11 - cc.re22 > 0;
            }
            if (ab2 < 0.00000000000001 && bc2 < 0.00000000000001) {
                outside = -2 * cc.re11 + cc.re00 - cc.re22 > 0;
            }
            //  intersect with the line through the center and the origin
            line.cross(m, Vec.UNIT_Z);
            // When re2 is near zero, as for a center at the origin where the cross product
            // vanishes, the fixed line (1, 0, 0) is used.
            if (line.re2 < 0.00001 && line.re2 > -0.00001) {
                line.assign(1.0, 0.0, 0.0);
            }
            cc.intersectConicWithLine(line, p1, p2);
            p1.normalizeMax();
            // The non-short-circuit | makes both toPoint calls run, so dp1 and dp2 are both filled
            // even when the first test succeeds.
            valid = valid && ((myPort.toPoint(p1, dp1) && p1.isAlmostReal())
                    | (myPort.toPoint(p2, dp2) && p2.isAlmostReal()));

            if (valid) {
                if (!outside) {
                    Util.mid(midp, dp1, dp2);
                    rad = Util.rad(dp1, dp2);
                    // A radius of 1000 px or more drops circleDrawing, and the conic falls through
                    // to the eigenbasis path below.
                    circleDrawing = circleDrawing && rad < 1000;
                } else {
                    // first exterior point
                    double x = (dp1.getX() - myPort.trans.x) / myPort.scale;
                    double y = (dp1.getY() - myPort.trans.y) / myPort.scale;
                    double n = (x * x + y * y);
                    x = x / n;
                    y = y / n;
                    dp1r.setLocation(x * myPort.scale + myPort.trans.x,
                            y * myPort.scale + myPort.trans.y);

                    //   second exterior point

                    x = (dp2.getX() - myPort.trans.x) / myPort.scale;
                    y = (dp2.getY() - myPort.trans.y) / myPort.scale;
                    n = (x * x + y * y);
                    x = x / n;
                    y = y / n;
                    dp2r.setLocation(x * myPort.scale + myPort.trans.x,
                            y * myPort.scale + myPort.trans.y);

                    // Each circle pairs one intersection point with the inverse of the other.
                    Util.mid(midp, dp1, this.dp2r);
                    rad = Util.rad(dp1, dp2r);


                    Util.mid(midp2, dp1r, dp2);
                    rad2 = Util.rad(dp1r, dp2);
                    circleDrawing = circleDrawing && rad < 1000 && rad2 < 1000;
                }
            }
        }
        // Also reached when the circle case was rejected for size.
        if (!circleDrawing) {
            cc.eigenValues(v1, v2, v3);
            Complex swap;
            // Three compare-swaps sort the eigenvalues by real part, largest first.
            if (v1.re < v2.re) {
                swap = v1;
                v1 = v2;
                v2 = swap;
            }
            if (v2.re < v3.re) {
                swap = v2;
                v2 = v3;
                v3 = swap;
            }
            if (v1.re < v2.re) {
                swap = v1;
                v1 = v2;
                v2 = swap;
            }
            // If the two largest share a sign, v1 and v3 are swapped, so v1 is the eigenvalue with
            // the odd sign. Example: 2, 1, −3 becomes −3, 1, 2, while 3, −1, −2 stays as it is.
            if (v1.re * v2.re > 0.00000001) {
                swap = v1;
                v1 = v3;
                v3 = swap;
            }
            // v1 divides a and b below, so it must not be near zero.
            valid = valid && (v1.re * v1.re > 0.00000001);
            if (valid) {
                // Each eigenvector is solved from cc minus the eigenvalue on the diagonal; ev3 is
                // then the cross product of the first two.
                deg.assign(cc).subDiag(v1);
                ev1.solveLinearEquation(deg).normalizeMax().normalizeAbs();
                deg.assign(cc).subDiag(v2);
                ev2.solveLinearEquation(deg).normalizeMax().normalizeAbs();
                ev3.cross(ev1, ev2).normalizeMax().normalizeAbs();
                a = v2.re / v1.re;
                b = v3.re / v1.re;
                a = a > 0 ? a : -a;
                b = b > 0 ? b : -b;
                noBranch = false;
                twoBranches = false;
                circular = false;

                // H-circles skip the intersection search and use two fixed half-turn arcs, drawn
                // as two branches.
                if (((PGConic) idea).isHCircle) {
                    winf1 = 0;
                    winf2 = Math.PI;
                    winf3 = Math.PI;
                    winf4 = 2 * Math.PI;
                    twoBranches = true;
                } else {
                    generateAngles();
                }

                // For a closed curve, the real part of (ax·by − bx·ay)³ / det(cc)² decides. Below
                // 1, with det almost real, noBranch is set and the method returns with the arrays
                // left unchanged.
                if (circular) {
                    ax.ax(cc);
                    bx.bx(cc);
                    ay.ay(cc);
                    by.by(cc);
                    ax.mul(by);
                    bx.mul(ay);
                    det.assign(ax).sub(bx);
                    det3.assign(det).mul(det).mul(det);
                    det.det(cc);
                    det3.div(det).div(det);

                    noBranch = det.isAlmostReal() && det3.re < 1;

                    if (noBranch) {
                        return;
                    }
                }
                // These locals shadow the dp1 and dp2 fields, so the circle results are left
                // untouched.
                Point2D dp1 = new Point2D();
                plotPoint(winf1, tmp);
                myPort.toPoint(tmp, dp1);
                Point2D dp2 = new Point2D();
                plotPoint(winf2, tmp);
                myPort.toPoint(tmp, dp2);

                // Each arc is stored as its start point, the midpoints that connect adds, and its
                // end point.
                count = 0;

                frontAX[0] = (int) dp1.getX();
                frontAY[0] = (int) dp1.getY();
                count++;

                connect(winf1, winf2,
                        dp1.getX(), dp1.getY(), dp2.getX(), dp2.getY(),
                        frontAX, frontAY);

                frontAX[count] = (int) dp2.getX();
                frontAY[count] = (int) dp2.getY();
                count++;
                countA = count;

                if (twoBranches || circular) {
                    plotPoint(winf3, tmp);
                    myPort.toPoint(tmp, dp1);
                    plotPoint(winf4, tmp);
                    myPort.toPoint(tmp, dp2);


                    count = 0;
                    frontBX[0] = (int) dp1.getX();
                    frontBY[0] = (int) dp1.getY();
                    count++;

                    connect(winf3, winf4,
                            dp1.getX(), dp1.getY(), dp2.getX(), dp2.getY(),
                            frontBX, frontBY);

                    frontBX[count] = (int) dp2.getX();
                    frontBY[count] = (int) dp2.getY();
                    count++;
                    countB = count;
                }
            }
        }
    }

    /**
     * Returns the plotPoint angle of a point from its components along ev2 and ev3, wrapped to
     * 0…2π. The sign of vec is flipped in place when its ev1 component is negative.
     */
    public double transformBorderPoint(Vec vec) {
        d1.scalarProduct(vec, ev1);
        if (d1.re < 0) {
            vec.mul(-1.0);
        }
        d2.scalarProduct(vec, ev2);
        d3.scalarProduct(vec, ev3);
        // A negative d2 adds π to cover the left half. Example: d2 = −1, d3 = 1 gives −π/4 + π =
        // 3π/4, and d2 = 1, d3 = −1 gives 7π/4.
        double w = Math.atan(d3.re / d2.re);
        if (d2.re < 0) {
            w += Math.PI;
        }
        if (w < 0) {
            w += 2 * Math.PI;
        }
        if (w > 2 * Math.PI) {
            w -= 2 * Math.PI;
        }
        return w;
    }

    /**
     * Orders the two angles, then tests the middle of the arc between them. If that point lies
     * outside the unit disk, winf1 gains 2π, so the complementary arc is drawn instead. Example:
     * angles 1 and 2 with 1.5 outside become 2π+1 and 2.
     */
    public void sort2() {
        double w;
        if (winf1 > winf2) {
            w = winf1;
            winf1 = winf2;
            winf2 = w;
        }
        w = (winf1 + winf2) / 2;
        plotPoint(w, tmp);
        tmp.normalizeZ();
        if (tmp.re1 * tmp.re1 + tmp.re2 * tmp.re2 > 1) {
            winf1 += 2 * Math.PI;
        }
    }

    /**
     * Six compare-swaps sort the four angles in ascending order.
     */
    public void sort4() {
        double w;
        if (winf1 > winf2) {
            w = winf1;
            winf1 = winf2;
            winf2 = w;
        }
        if (winf1 > winf3) {
            w = winf1;
            winf1 = winf3;
            winf3 = w;
        }
        if (winf1 > winf4) {
            w = winf1;
            winf1 = winf4;
            winf4 = w;
        }
        if (winf2 > winf3) {
            w = winf2;
            winf2 = winf3;
            winf3 = w;
        }
        if (winf2 > winf4) {
            w = winf2;
            winf2 = winf4;
            winf4 = w;
        }
        if (winf3 > winf4) {
            w = winf3;
            winf3 = winf4;
            winf4 = w;
        }
        w = (winf1 + winf2) / 2;
        plotPoint(w, tmp);
        tmp.normalizeZ();
        // If the first arc's middle lies outside the disk, the angles rotate by one place.
        // Example: 0.5, 1.5, 3, 4.5 become 1.5, 3, 4.5 and 0.5+2π.
        if (tmp.re1 * tmp.re1 + tmp.re2 * tmp.re2 > 1) {
            w = winf1 + 2 * Math.PI;

            winf1 = winf2;
            winf2 = winf3;
            winf3 = winf4;
            winf4 = w;
        }
    }
    private Complex ax = new Complex();
    private Complex bx = new Complex();
    private Complex ay = new Complex();
    private Complex by = new Complex();
    private Complex det = new Complex();
    private Complex det3 = new Complex();

    /**
     * Finds the angles where the conic meets infcircle and sets circular, twoBranches or noBranch
     * accordingly.
     */
    public void generateAngles() {
        cc.intersectConicWithConic(infcircle, inf1, inf2, inf3, inf4);
        inf1.normalizeMax().normalizeAbs();
        inf2.normalizeMax().normalizeAbs();
        inf3.normalizeMax().normalizeAbs();
        inf4.normalizeMax().normalizeAbs();

        // One bit per real, nonzero intersection point; the case labels list which points are set.
        int mask = 0;
        if (inf1.isAlmostReal() && !inf1.isZero()) {
            mask++;
        }
        if (inf2.isAlmostReal() && !inf2.isZero()) {
            mask += 2;
        }
        if (inf3.isAlmostReal() && !inf3.isZero()) {
            mask += 4;
        }
        if (inf4.isAlmostReal() && !inf4.isZero()) {
            mask += 8;
        }

        switch (mask) {
            // No real intersection: the curve is drawn whole, as two halves.
            case 0:
                winf1 = 0;
                winf2 = Math.PI;
                winf3 = Math.PI;
                winf4 = 2 * Math.PI;
                circular = true;
                break;
            case 3: // 1,2
                winf1 = transformBorderPoint(inf1);
                winf2 = transformBorderPoint(inf2);
                sort2();
                break;
            case 5: // 1,3
                winf1 = transformBorderPoint(inf1);
                winf2 = transformBorderPoint(inf3);
                sort2();
                break;
            case 6:
                winf1 = transformBorderPoint(inf2);
                winf2 = transformBorderPoint(inf3);
                sort2();
                break;
            case 9:
                winf1 = transformBorderPoint(inf1);
                winf2 = transformBorderPoint(inf4);
                sort2();
                break;
            case 10:
                winf1 = transformBorderPoint(inf2);
                winf2 = transformBorderPoint(inf4);
                sort2();
                break;
            case 12:
                winf1 = transformBorderPoint(inf3);
                winf2 = transformBorderPoint(inf4);
                sort2();
                break;
            // All four intersections are real: two separate branches.
            case 15:
                winf1 = transformBorderPoint(inf1);
                winf2 = transformBorderPoint(inf2);
                winf3 = transformBorderPoint(inf3);
                winf4 = transformBorderPoint(inf4);
                sort4();
                twoBranches = true;
                break;
            // One or three real points, which no case handles, give nothing to draw.
            default:
                noBranch = true;
        }
    }

    /**
     * Writes ev1 + (cos w/r)·ev2 + (sin w/r)·ev3 into pp, with r = √(a·cos²w + b·sin²w). Example:
     * w = 0 gives ev1 + ev2/√a.
     */
    private void plotPoint(double w,
            Vec pp) {
        double u = Math.sin(w);
        double v = Math.cos(w);
        double r = Math.sqrt(u * u * b + v * v * a);
        va.assign(ev2).mul(v / r);
        vb.assign(ev3).mul(u / r);
        pp.assign(ev1).add(va).add(vb);
    }
    private Vec coord1 = new Vec();
    private Vec coord2 = new Vec();
    private Matrix tmpM = new Matrix();
    private Point2D pp = new Point2D();

    /**
     * Adds screen points for the parameters strictly between t1 and t2, in parameter order, to
     * xArray and yArray, starting at count.
     */
    private void connect(double t1, double t2,
            double dp1x, double dp1y, double dp2x, double dp2y,
            int xArray[], int yArray[]) {
        double tm = (t1 + t2) / 2;
        plotPoint(tm, tmp);
        myPort.toPoint(tmp, dpm);
        double dpmx = dpm.getX();
        double dpmy = dpm.getY();

        // t is twice the signed area of the triangle formed by the two ends and the screen
        // midpoint, so it measures how far the curve bends away from the chord.
        double t =
                dp1x * dp2y + dp2x * dpmy + dpmx * dp1y - dp1y * dp2x - dp2y
                * dpmx - dpmy * dp1x;
        // With an area above 0.5 px², each half is refined and the midpoint is stored between
        // them, which keeps the points in order.
        if (t * t > 1) {
            connect(t1, tm, dp1x, dp1y, dpmx, dpmy, xArray, yArray);
            xArray[count] = (int) dpmx;
            yArray[count] = (int) dpmy;
            count++;
            connect(tm, t2, dpmx, dpmy, dp2x, dp2y, xArray, yArray);
        }
    }
}
