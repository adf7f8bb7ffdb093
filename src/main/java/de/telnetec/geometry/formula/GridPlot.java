/*
 * Draws the entries of the second argument as text in a table of cells, with optional grid lines
 * and a filled background. The first argument, a two- or three-component point list, sets the pen
 * vector. Data is drawn either as one column of entries (depth 1) or as rows of nested lists
 * (depth 2), and flip transposes the layout. readAttributes reads child parameters for cell size,
 * depth, flip, border and background before any drawing, and drawGrid uses the same cell units.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

/**
 draw the entries of a list as text in a grid
 */

public class GridPlot extends DrawFormula
{ 
    
    public GridPlot(FormulaContext context)
    {
        super(context);
    }
    
    /**
     * Set only by a height child; when false, compute derives cellHeight from the renderer scale
     * on every call.
     */
    boolean hasHeight=false;
    @Override
    public Numeric compute()
    {
        if (args[0].isNull() || args[1].isNull())
            return Undefined.VALUE;

        Numeric textArg=evaluateArg(args[0]);
        Numeric list1=args[1].compute();
        FormulaList data=list1.asList();
        depth=1;
        if (data==null) return Undefined.VALUE;
        // Depth becomes 2 as soon as any entry is a type 14 list.
        for (int i=0; i<data.size(); i++)
            if (((Numeric)data.get(i)).getType()==14) depth=2;
        
        if (textArg.getType()==14) {
            // Runs after the depth scan, so an explicit depth child overrides the detected value;
            // it also resets hasHeight before the check below.
            readAttributes();
            // Without a height child, the height is 1.6 times the renderer scale, truncated: a
            // scale of 12.5 gives 20.
            if (!hasHeight)
                cellHeight=(int)(kernel.getRenderer().getScale()*1.6);

            // Both the text inset w and the vertical lift h are 30 percent of the cell height,
            // truncated: a height of 20 gives 6.
            int w=(int)(cellHeight*0.3);
            int h=(int)(cellHeight*0.3);
            
            // horizontal text offset inside a cell, depending on the alignment
            int offset=0; 
            // Alignment 0 insets text by w from the left, 1 centres it and 2 insets it by w from
            // the right. With width 100 and height 20 these give 6, 50 and 94, and any other
            // alignment keeps 0.
            if (alignment==0) offset=0+w;
            else if (alignment==1) offset=cellWidth/2;
            else if (alignment==2) offset=cellWidth-w;
            
            int maxLength=1;
            int maxDepth=1;
            
            switch (depth) {
            case 1:
                // A two-component point gets third components 1 and 0, and in both forms the
                // second component's parts are negated. Any other list shape returns undefined.
                if (((FormulaList)textArg).isVec2()) {
                    Vec2 point=((FormulaList)textArg).asVec2();                        
                    vector.setComplex6(point.re1, point.im1, -point.re2, -point.im2, 1,0);
                } else if (((FormulaList)textArg).isPoint()) {
                    Vec point=((FormulaList)textArg).getVector();                     
                    vector.setComplex6(point.re1, point.im1, -point.re2, -point.im2, point.re3, point.im3);
                } else { return Undefined.VALUE; } 

                int y=data.size();
                // Depth 1 uses one cell per entry in a single column, so maxLength stays 1.
                if (hasBorder) drawGrid(y, maxLength);
                for (int i=0; i<data.size(); i++) {
                    Numeric datax=(Numeric)data.get(i);
                    kernel.getRenderer().setPen(vector);                
                    // Unflipped, entry i sits at yOffset + (size-1-i)*cellHeight + h. With three
                    // entries, height 20 and h 6, that gives offsets 46, 26 and 6. Flipped, all
                    // entries share yOffset + h and step by cellWidth along x.
                    if (flip)
                        kernel.getRenderer().
                            drawText(datax.
                                     describe(kernel.getView().projection),
                                     xOffset+i*cellWidth+offset,
                                     -(-yOffset-h),
                                     alignment);
                    else
                        kernel.getRenderer().
                            drawText(datax.
                                     describe(kernel.getView().projection),
                                     xOffset+offset,
                                     -(-yOffset-(y-1-i)*cellHeight-h),
                                     alignment);
                    
                }
                break;
            case 2:
                // plot matrix
                if (((FormulaList)textArg).isVec2()) {
                    Vec2 point=((FormulaList)textArg).asVec2();                        
                    vector.setComplex6(point.re1, point.im1, -point.re2, -point.im2, 1,0);
                } else if (((FormulaList)textArg).isPoint()) {
                    Vec point=((FormulaList)textArg).getVector();                     
                    vector.setComplex6(point.re1, point.im1, -point.re2, -point.im2, point.re3, point.im3);
                } else { return Undefined.VALUE; } 

                y=data.size();
                // The column count is the longest nested list; entries that are not lists do not
                // count, and the minimum stays 1.
                for (Numeric ydata:(Iterable<Numeric>)data) {
                    FormulaList dataY=ydata.asList();
                    if (dataY!=null) { 
                        maxLength=Math.max(maxLength, dataY.size());
                    }
                }
                
                if (hasBorder) drawGrid(y, maxLength);
                for (int i=0; i<data.size(); i++) {
                    FormulaList dataY=((Numeric)data.get(i)).asList();
                    // Rows that are not lists are skipped but keep their row position, since y
                    // counts every entry.
                    if (dataY==null) continue;
                    for (int j=0; j<dataY.size(); j++) {
                        Numeric datax=(Numeric)dataY.get(j);
                        kernel.getRenderer().setPen(vector);                
                        // Unflipped, element (i, j) goes to column j and to row i counted from the
                        // far end. Flipped, i picks the column and j the row from maxLength-1
                        // down, which transposes the table.
                        if (flip)
                        kernel.getRenderer().
                            drawText(datax.
                                     describe(kernel.getView().projection),
                                     xOffset+i*cellWidth+offset,
                                     -(-yOffset-(maxLength-j-1)*cellHeight-h),
                                     alignment);
                        else
                        kernel.getRenderer().
                            drawText(datax.
                                     describe(kernel.getView().projection),
                                     xOffset+j*cellWidth+offset,
                                     -(-yOffset-(y-i-1)*cellHeight-h),
                                     alignment);
                        
                    }
                }
                break;
            }
            endChange();
            return Undefined.VALUE;
        } else {
            reportUndefined();
            return Undefined.VALUE;
        }
    }
    
    /**
     * Draws a w-row by h-column table of cells from 0,0 in the pen's frame, inside one renderer
     * path. For example, 3 rows and 2 columns at 100 by 20 give a 200 by 60 box with four
     * horizontal and three vertical lines.
     */
    private void drawGrid(int w, int h) { 	
        kernel.getRenderer().beginPath();
        if (flip) {
            // XOR swap of w and h, matching the transposed text layout when flipped.
            w^=h;h^=w;w^=h;
        }
        kernel.getRenderer().setPen(vector);
        // The background is filled in its own nested path, before any grid line is drawn.
        if (hasBack) {
            kernel.getRenderer().beginPath();
            kernel.getRenderer().setAlpha(backAlpha);
            kernel.getRenderer().setBackColor(backColor);
            kernel.getRenderer().setPen(vector);
            kernel.getRenderer().fillRect(0, 0, h*cellWidth, w*cellHeight);
            kernel.getRenderer().endPath();
        } 
        for (int i=0; i<=w; i++) {
            kernel.getRenderer().drawLine(0, i*cellHeight, h*cellWidth, i*cellHeight);
        }
        for (int i=0; i<=h; i++) {
            kernel.getRenderer().drawLine(i*cellWidth, 0, i*cellWidth, w*cellHeight);
        }
        // The four outer edges are drawn again one unit wider than the current line width.
        kernel.getRenderer().setSize(kernel.getRenderer().getLineWidth()+1);
        kernel.getRenderer().drawLine(0, w*cellHeight, h*cellWidth, w*cellHeight);
        kernel.getRenderer().drawLine(0, 0, h*cellWidth, 0);
        kernel.getRenderer().drawLine(h*cellWidth,0, h*cellWidth, w*cellHeight);
        kernel.getRenderer().drawLine(0, 0, 0, w*cellHeight);

        kernel.getRenderer().endPath();
    }

    int cellWidth=100, cellHeight=20;
    double originX=0, originY=0; 
    int depth=1; // depth can be 1 or 2
    boolean flip=false;
    boolean hasBorder=true; // draw the grid lines

    @Override
    void readAttributes() {
        // Only these flags and the origin are reset here. cellWidth, flip, hasBorder, backColor
        // and backAlpha keep the values from an earlier call unless a child sets them again.
        stateChanged = false;
        hasBack=false;
        hasHeight=false;
        originX=0;
        originY=0;
        super.readAttributes();  

        // Children are read in order and each matches at most one branch, so a later child with
        // the same name wins; values of other types are ignored.
        for (int i=0; i<getChildren().size(); i++) {
            ParamFormula kid=(ParamFormula)getChildren().get(i);
            String name=kid.getName();
            Numeric z=kid.args[0].compute();
            if (name.equals("depth") && z.getType()==2) {
                // Truncated to int and clamped, so 0 becomes 1, 2.9 becomes 2 and 5 becomes 2.
                depth=(int)((Complex)z).re;
                if (depth<1) depth=1;
                if (depth>2) depth=2;
            } else if (name.equals("width") && z.getType()==2) {
                cellWidth=(int)((Complex)z).re;
            } else if (name.equals("height") && z.getType()==2) {
                cellHeight=(int)((Complex)z).re;
                hasHeight=true;
            } else if (name.equals("flip") && z.getType()==1) {
                flip=((BooleanValue)z).value;
            } else if (name.equals("border") && z.getType()==1) {
                hasBorder=((BooleanValue)z).value;
            } else if (name.equals("back") && z.getType()==1) {
                // A boolean back only switches the fill on or off. A list back sets its colour and
                // backalpha sets its alpha, and both of those also switch the fill on.
                hasBack=((BooleanValue)z).value;
            } else if (name.equals("back") && z.getType()==14) {
                backColor.copyFrom((FormulaList)z);
                hasBack=true;
            } else if (name.equals("backalpha") && z.getType()==2) {
                backAlpha=((Complex)z).re;
                hasBack=true;
            }
        }
    }

    Vec backColor=new Vec(1,1,1);
    double backAlpha=0.5;
    boolean hasBack=true;
}
