/*
 * Draws a fraction: layoutChildren takes exactly two laid-out inputs as numerator and denominator,
 * stacks them around a horizontal bar, and centers both within a shared width. layout sizes the
 * bar from the two children. draw strokes the bar from the values that layout stored, so layout
 * must run before draw.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public class FractionBar extends BinaryTextElement implements Drawable {
    /**
     * Bar height above the baseline as a share of the font ascent: with ascent 10 the bar sits 3.5
     * above the baseline.
     */
    double ascentRatio = 0.35;
    double lineRatio = 0.15;
    public FractionBar()
    {
        text = "";
    }
    
    @Override
    public void draw(double x, double y, Graphics2D g) {
        double asc = getMetrics(style, level).getAscent();
        Font f = g.getFont();
        applyStyle(false, g, x, y);
        g.setFont(getFont(style, level));
        GeneralPath gp = new GeneralPath();
        float dx = (float)((double)(x + offsetX))-1,
        dy = (float)((double)(y + offsetY));
        // The bar is inset half a space at each end: with spaceWidth 4 and leading 34 it runs from
        // dx+2 to dx+32.
        float x1 = dx + (float)(spaceWidth*0.5),
        y1 = (float)(dy - asc * ascentRatio);
        float x2 = dx + (float)(leading -spaceWidth*0.5),
        y2 = (float)(dy - asc * ascentRatio);
        gp.moveTo(x1,y1);
        gp.lineTo(x2,y2);
        Stroke s = g.getStroke();
        // The stroke is 0.07 of the ascent, so 0.7 for ascent 10; the old stroke and font are
        // restored afterwards for the next element.
        g.setStroke( new BasicStroke((float)(asc*0.07),
            BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_ROUND));
        g.draw(gp);
        g.setStroke(s);
        g.setFont(f);
    }
    
    double spaceWidth = 0;
    @Override
    public void layout() {
        // Leading starts at one space plus a pixel, so a bar without children is that wide.
        spaceWidth = getMetrics(style, level).stringWidth(" ")+1;
        leading = spaceWidth;
        ascent  = getMetrics(style, level).getAscent();
        descent = getMetrics(style, level).getDescent();
        // The descent reaches to the bottom of the lower child, and the ascent covers the rest of
        // both child heights plus 0.3 of the font ascent.
        if (upper != null && lower != null) {
            double fa = getMetrics(style, level).getAscent();
            double fd = getMetrics(style, level).getDescent();
            ascent = upper.getTextHeight()
            + lower.getTextHeight() + fa*0.3
            - (lower.getDescent() +lower.getAscent()-fa*0.2);
            descent = lower.getDescent() + lower.getAscent()-fa*0.2;
            leading = Math.max(upper.getTextWidth(), lower.getTextWidth())+leading;
        }
    }
    
    @Override
    protected void layoutChildren( LayoutState ld, Vector inputV )
    {
        // Does nothing until exactly two inputs are gathered; the first becomes the numerator and
        // the second the denominator.
        if (inputV.size()==2)
        {
            upper = (TextElement2)inputV.get(0);
            lower =(TextElement2)inputV.get(1);
            
            double fa = getMetrics(style, level).getAscent();
            setOffset(ld.cursorX, ld.cursorY);
            // Runs after the children are set, because it sizes from them, and before they are
            // placed, because the centering below needs leading.
            layout();
            
            // With font ascent 10 and lower ascent 8, the lower baseline lies 6 below the cursor.
            // With upper descent 3, the upper baseline is 13 above that, at cursor -7, so both
            // clear the bar at -3.5.
            lower.setOffset( ld.cursorX, ld.cursorY +
                (lower.getAscent()-fa*0.2) );
            
            upper.setOffset( ld.cursorX, lower.offsetY -  
                (lower.getAscent() + upper.getDescent() +fa*0.2) );
            
            // Centers each child in leading: leading 34 with widths 30 and 20 shifts them by 2 and
            // 7.
            upper.setOffsetX( upper.offsetX + (leading-upper.getTextWidth())/2);
            lower.setOffsetX( lower.offsetX + (leading-lower.getTextWidth())/2);
            
            ld.elements.add(this);
            ld.elements.add(upper);
            ld.elements.add(lower);
            ld.cursorX += leading;
            ld.maxAscent = Math.max( ld.maxAscent, ascent );
            ld.maxDescent = Math.max( ld.maxDescent, descent );
            ld.pending.clear();
            layoutDone = true;
        }
    }
    
    @Override
    public boolean isStackable() { return true; }
    public boolean isFraction() { return true; }
}
