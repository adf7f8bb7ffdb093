/*
 * Text label drawn with its baseline lowered by a share of the ascent and its font scaled by
 * sizeScale. copyFrom(LayoutState) must run first: it derives the base, normal and scaled fonts
 * and their metrics from the layout font. layout and draw then use the metrics for the current
 * style and level.
 */
package app.ui;

import java.awt.Font;
import java.awt.Graphics2D;

public class TextLabel2 extends TextFontState {
    /**
     * Share of the font ascent by which the text is lowered; layout moves the same amount from
     * ascent to descent.
     */
    double baselineRatio = 0.05;
    double sizeScale = 1.0;
    
    public TextLabel2()
    {
    }
    
    @Override
    public void copyFrom(Object o) {
        // The argument must be a TextLabel2, or the cast throws ClassCastException; the text
        // itself is not copied.
        TextLabel2 tid = (TextLabel2)o;
        setBaselineRatio( tid.getBaselineRatio() );
        setSizeScale( tid.getSizeScale() );
        setLeading(tid.getLeading());
    }
    
    public TextLabel2(String text,
        double sizeScale,
        double baselineRatio)
    {
        this.text=text;
        this.baselineRatio = baselineRatio;
        this.sizeScale = sizeScale;
    }
    
    public double getBaselineRatio() {
        return baselineRatio;
    }
    
    public void setBaselineRatio(double ratio) {
        baselineRatio = ratio;
    }
    
    public double getSizeScale() {
        return sizeScale;
    }
    public void setSizeScale(double scale) {
        sizeScale = scale;
    }
    
    @Override
    public double getAscent() {
        return ascent;
    }
    
    @Override
    public double getDescent() {
        return descent;
    }
    
    @Override
    public void copyFrom(LayoutState ld) {
        Font f = ld.font;
        graphics = ld.graphics;
        // Base is the layout font times sizeScale; normal and scaled each take 0.75 of the
        // previous size, truncated to int. A 20pt font with scale 1.0 gives 20, 15 and 11.
        baseFont = 
        new Font(ld.font.getName(),
            f.getStyle(),
            (int)(f.getSize()*sizeScale));
        // Each font is set on the shared graphics only to read its metrics, and the base font is
        // set last so the graphics ends on it.
        graphics.setFont(baseFont);
        baseMetrics = graphics.getFontMetrics();
        normalFont = 
        new Font(baseFont.getName(),
            baseFont.getStyle(),
            (int)(baseFont.getSize()*0.75) );
        graphics.setFont(normalFont );
        normalMetrics = graphics.getFontMetrics();
        scaledFont =
        new Font(normalFont.getName(),
            normalFont.getStyle(),
            (int)(normalFont.getSize()*0.75));
        graphics.setFont(scaledFont);
        scaledMetrics = graphics.getFontMetrics();
        graphics.setFont(baseFont);
    }
    
    @Override
    public void draw(double x, double y, Graphics2D g) {
        Font f = g.getFont();
        applyStyle(false, g, x, y);
        g.setFont(getFont(style, level));
        // Coordinates are truncated to int. The baseline drops by baselineRatio times the ascent,
        // so 1 pixel for ascent 20 and ratio 0.05.
        g.drawString(text,
            (int)( x + offsetX),
            (int) (y + offsetY + baselineRatio
            * getMetrics(style, level).getAscent())
            );
        g.setFont(f);
    }
    
    @Override
    public void layout() {
        // Mirrors the shift in draw: ascent 20, descent 5 and ratio 0.05 give ascent 19 and
        // descent 6.
        leading = getMetrics(style, level).stringWidth(text);
        ascent   = getMetrics(style, level).getAscent() -
        baselineRatio * getMetrics(style, level).getAscent();
        descent  = getMetrics(style, level).getDescent()+
        baselineRatio * getMetrics(style, level).getAscent();
    }
}
