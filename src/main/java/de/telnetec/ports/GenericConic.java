package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.toolkit.CGraphics;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Base for drawing an arbitrary conic (circles, lines,
 * conic sections).  The actual cases are not implemented by this
 * class.
 */
abstract class GenericConic extends ViewPortElement
{
    protected int countA;
    protected int countB;
    /**
     * Pixel coordinate buffers for the parts of the conic; they are
     * reallocated in <code>portSizeHasChanged</code>.
     */
    protected int[] frontAX;
    protected int[] frontAY;
    protected int[] frontBX;
    protected int[] frontBY;
    protected int[] backAX;
    protected int[] backAY;
    protected int[] backBX;
    protected int[] backBY;

    private final Vec t1 = new Vec();
    private final Vec t2 = new Vec();
    private final Complex dist1 = new Complex();
    private final Complex dist2 = new Complex();
    /**
     * The conic in projective coordinates. has to been set in
     * <code>recalc</code>.
     */
    protected Matrix actualConic = new Matrix();
    /**
     * The dual conic (tangential equation)
     */
    protected Matrix actualConicDual = new Matrix();

    public GenericConic(PGElement pe, ViewPort po)
    {
        super(pe,po);
    }

    public GenericConic()
    { }

    public Color originalColor()
    {
        Appearance app = getAppearance();
        return idea.proposedColor(myPort.lineCT,app);
    }

    public Color originalSecondaryColor()
    {
        Appearance app = getAppearance();
        return idea.proposedSecondaryColor(myPort.polyCT,app);
    }

    public int getDefaultPlane()
    { return 1; }

    /**
     * The class uses the arrays for saving the conic segments
     * internally. These have a fixed length, so they are reallocated
     * whenever the port height differs from oldHeight.
     **/

    int oldHeight = 0;
    public void portSizeHasChanged()
    {
        // One entry per pixel row plus 15 spare: a 400-pixel port gives 415. Arrays are replaced
        // only when the size changes, and old contents are lost.
        int height = myPort.getHeight()+15;
        if (height != oldHeight ){
            oldHeight = height;
            frontAX = new int[height];
            frontAY = new int[height];
            frontBX = new int[height];
            frontBY = new int[height];
            backAX = new int[height];
            backAY = new int[height];
            backBX = new int[height];
            backBY = new int[height];
        }
    }

    /**
     * When selected, the highlight is drawn one unit thicker first, so it shows as a rim around
     * the main stroke.
     */
    public void draw(Graphics g, Color highlight, Color color, int[] xArray, int[] yArray,int count, int thickness) {
        if (drawSelected()) {
            g.setColor(highlight);
            CGraphics.drawPoly(g,xArray,yArray,count,thickness+1);
        }
        g.setColor(color);
        CGraphics.drawPoly(g,xArray,yArray,count,thickness);
    }

    public void drawCirc(Graphics g, Color highlight, Color color, double rad, double x, double y, int thickness) {
        if (drawSelected()) {
            g.setColor(highlight);
            CGraphics.drawCircle(g,rad,x,y,thickness+1);
        }
        g.setColor(color);
        CGraphics.drawCircle(g,rad,x,y,thickness);
    }

    /**
     * Check whether a pixel lies on the conic given by the actual
     * matrix.
     */
    public boolean isHot(int x, int y)
    {
        if (getAppearance().visibility <= myPort.hotVisibility)
            return false;
        // Sign test: evaluates the conic's quadratic form 6 pixels to each side. A negative real
        // part of the ratio means the sign changes, so the curve passes between the two points.
        // The same test then runs vertically.
        myPort.toVec(x-6,y,t1);
        myPort.toVec(x+6,y,t2);

        dist1.matrixEval(actualConic,t1);
        dist2.matrixEval(actualConic,t2);

        dist1.div(dist2);
        if (dist1.re < 0 && valid){
            return true;
        }

        myPort.toVec(x,y+6,t1);
        myPort.toVec(x,y-6,t2);

        dist1.matrixEval(actualConic,t1);
        dist2.matrixEval(actualConic,t2);

        dist1.div(dist2);
        return (dist1.re < 0 && valid);
    }

}
