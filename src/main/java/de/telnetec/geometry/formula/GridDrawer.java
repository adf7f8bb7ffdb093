/*
 * Draws a grid with one row per entry of the second operand's list and a single column. The first
 * operand, a two- or three-entry vector, sets the offset transform used for the background. Each
 * evaluation reads the named modifiers, optionally fills the background, passes each complex entry
 * to the subclass hooks, then draws the cell lines and a thicker outer border. Every path returns
 * undefined, so the formula is used only for its drawing.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.BooleanValue;
import de.telnetec.math.Undefined;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class GridDrawer
    extends Formula {

    public GridDrawer(FormulaContext c) {
        super(c);
    }

    Vec offset = new Vec ();
    boolean heightSet = false;
    /**
     * The cell size, drawBorder, backColor and backAlpha keep the last value a modifier gave
     * across evaluations, because readParams writes them only when a matching modifier is present.
     */
    int cellWidth = 200;
    int cellHeight = 40;
    int gridSteps = 3;

    double originX = 0;
    double originY = 0;

    int unitScale = 1;
    boolean swapAxes = false;

    boolean drawBorder = true;

    Vec backColor = new Vec (1, 1, 1);
    Vec lineColor = new Vec (.8, 0, 0);
    double backAlpha = .5;

    boolean drawBack = true;

    boolean groupOpen;

    @Override
    public Numeric compute () {
        if (args[0].isNull() || args[1].isNull()) 
            return Undefined.VALUE;

        Numeric list = evaluate(args[0]);

        // If asList gives null, the second operand cannot be used as the row list and the call
        // yields undefined.
        FormulaList points = args[1].compute().asList();
        if (points == null) return Undefined.VALUE;

        if (list.getType() != 14) return Undefined.VALUE;

        readParams ();

        int anchorx = 0;
        int anchory = 1;
        int scale = 1;

        // A two-entry vector fills the third pair with 1 and 0, while a three-entry vector
        // supplies its own third pair; in both cases the second pair is negated before going into
        // offset.
        if (((FormulaList)list).isVec2() ) {
            Vec2 pp = ((FormulaList)list).toVec2();
            offset.setComplex6(pp.re1, pp.im1, -pp.re2, -pp.im2, 1, 0);
        }
        else if (((FormulaList)list).isVec()) {
            Vec t = ((FormulaList)list).toVec();
            offset.setComplex6(t.re1, t.im1,               
                               -t.re2, -t.im2,
                               t.re3, t.im3);
        } else 
            return Undefined.VALUE;
        
        // The entry count becomes the number of rows, and scale stays 1, giving one column.
        int paperY = points.size();
        

        if (drawBack) drawBackground (paperY, scale);

        context.graphics().setColor(lineColor);
        beginPlot();
        
        beginElements(points.size());
        
        // Only entries of the complex type reach drawElement, and only while swapAxes is off, but
        // every entry still counts as a row.
        for (int i = 0; i < points.size(); i++) {
            Numeric p = (Numeric)points.get(i);
            if (p.getType() == 2 && !this.swapAxes) {
                drawElement (i, (Complex)p, scale, paperY);
            } 
        }

        if (this.drawBorder)
            drawGrid (paperY, scale);

        endGroup ();

        
        return Undefined.VALUE;
    }

    /**
     * These are empty hooks for subclasses: beginElements receives the entry count before
     * plotting, and drawElement receives one complex entry with its index.
     */
    protected void beginElements(int size) { }

    protected void beginPlot() { }

    protected void drawElement(int i, Complex p, int scale, int paperY) { }

    /**
     * Draws paperX+1 horizontal and paperY+1 vertical lines, then redraws the outer rectangle one
     * unit thicker; pop restores the line width. For 3 entries and the default 200 by 40 cells,
     * compute passes (3, 1), giving lines at y=0, 40, 80 and 120 spanning x=0 to 200, and at x=0
     * and x=200. The offset transform is not applied here.
     */
    private void drawGrid (int paperX, int paperY) {
        context.graphics().push();

        if (swapAxes) {
            int tmp = paperX;
            paperX = paperY;
            paperY = tmp;
        }

        for (int i = 0; i <= paperX; i++) {
            context.graphics().drawLine(0, i * cellHeight, paperY * cellWidth, i * cellHeight);
        }
        for (int i = 0; i <= paperY; i++) {
            context.graphics().drawLine(i * cellWidth, 0, i * cellWidth, paperX * cellHeight);
            
        }
        context.graphics().setLineWidth(1+context.graphics().getLineWidth());
        context.graphics().drawLine(0,      paperX * cellHeight,
               paperY * cellWidth, paperX * cellHeight);
        context.graphics().drawLine(0,      0,
               paperY * cellWidth, 0);

        context.graphics().drawLine(paperY * cellWidth, 0,
               paperY * cellWidth, paperX * cellHeight);
        context.graphics().drawLine(0,      0,
               0,      paperX * cellHeight);


        context.graphics().pop();
    }

    /**
     * Fills the area the grid covers, for example 200 by 120 for 3 entries, in backColor at
     * backAlpha, with the offset transform applied between push and pop.
     */
    private void drawBackground (int paperX, int paperY) {
        if (this.swapAxes) {
            int tmp = paperX;
            paperX = paperY;
            paperY = tmp;
        }

        if (drawBack) {
            context.graphics().push();
            context.graphics().setAlpha(backAlpha);
            context.graphics().setColor(backColor);
            context.graphics().applyTransform(offset);
            context.graphics().fillRect(0,0,paperY * cellWidth, paperX * cellHeight);
            context.graphics().pop();
        }

    }

    /**
     * Clears drawBack, heightSet, groupOpen and the origin at the start of each evaluation, then
     * applies the modifiers in order, so a later duplicate wins. Sizes are truncated toward zero,
     * so width 150.7 gives 150. A back list or a backalpha value also turns the background on.
     */
    void readParams () {
        groupOpen = false;
        drawBack = false;
        heightSet = false;
        originX = 0;
        originY = 0;

        for (int i = 0; i < modifiers().size(); i++) {
            ParamFormula p = (ParamFormula)modifiers().get(i);
            String name = p.getName();
            Numeric a = p.args[0].compute();

            if (name.equals("width") && a.getType() == 2) {
                cellWidth = (int)((Complex)a).re;
            }
            if (name.equals("height") && a.getType() == 2) {
                cellHeight = (int)((Complex)a).re;
                heightSet = true;
            }
            if (name.equals("border") && a.getType() == 1) {
                drawBorder = ((BooleanValue)a).value;
            }
            if (name.equals("back") && a.getType() == 1) {
                drawBack = ((BooleanValue)a).value;
            }
            if (name.equals("back") && a.getType() == 14) {
                backColor.setFrom((FormulaList)a);
                drawBack = true;
            }
            if (name.equals("backalpha") && a.getType() == 2) {
                backAlpha = ((Complex)a).re;
                drawBack = true;
            }
        }

        
    }

    /**
     * Pops the graphics state only when groupOpen is set; readParams clears it at the start of
     * each evaluation.
     */
    void endGroup () {
        if (groupOpen) context.graphics().pop();
    }

}
