/*
 * Holds text line measures and four fonts picked by a two-index lookup. initFonts reads the
 * current font from a Graphics2D as base and normal, then builds a scaled font at 75% of that size
 * and a small font at 75% of the scaled one, storing metrics for each. pickFont and pickMetrics
 * return null until initFonts or copyFrom has run. Ascent, descent and leading are set separately
 * through their setters and are not copied by copyFrom.
 */
package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class TextFontState extends TextElement {

    @Override
    public double getAscent() {
        return ascent;
    }

    @Override
    public double getDescent() {
        return descent;
    }

    @Override
    public double getLeading() {
        return leading;
    }

    public void setAscent(final double ascent) {
        this.ascent=ascent;
    }

    public void setDescent(final double descent) {
        this.descent=descent;
    }

    public void setLeading(final double leading) {
        this.leading=leading;
    }

    /**
     * Each font is set on g in turn so its metrics can be read, then the base font is restored and
     * g is kept.
     */
    public void initFonts(final Graphics2D g) {
        final Font baseFont=g.getFont();
        this.baseFont=baseFont;
        baseMetrics=g.getFontMetrics();
        normalFont=this.baseFont;
        normalMetrics=baseMetrics;
        // Sizes are cut to whole numbers: a base of 16 gives 12 and 9, and a base of 10 gives 7
        // and 5.
        scaledFont=new Font(baseFont.getName(),baseFont.getStyle(),(int)(0.75*baseFont.getSize()));
        g.setFont(scaledFont);
        scaledMetrics=g.getFontMetrics();
        smallFont=new Font(scaledFont.getName(),scaledFont.getStyle(),(int)(0.75*scaledFont.getSize()));
        g.setFont(smallFont);
        smallMetrics=g.getFontMetrics();
        g.setFont(baseFont);
        this.graphics=g;
    }

    /**
     * Shares the fonts, metrics and Graphics2D by reference; the line measures are left unchanged.
     */
    public void copyFrom(final TextFontState source) {
        baseFont=source.baseFont;
        normalFont=source.normalFont;
        scaledFont=source.scaledFont;
        smallFont=source.smallFont;
        baseMetrics=source.baseMetrics;
        normalMetrics=source.normalMetrics;
        scaledMetrics=source.scaledMetrics;
        smallMetrics=source.smallMetrics;
        graphics=source.graphics;
    }

    // Cases fall through on purpose: unmatched indices use the next smaller font.
    protected Font pickFont(final int x,final int y) {
        // Lookup results: y 0 gives base for x 0 and scaled for x 1; y 1 gives normal and scaled;
        // y 2 gives scaled for x 0. pickFont(2,0) falls through every case to smallFont, and any
        // other y also gives smallFont.
        switch(y) {
        case 0:
            if(x==0)
                return baseFont;

            if(x==1)
                return scaledFont;

        case 1:
            if(x==0)
                return normalFont;

            if(x==1)
                return scaledFont;

        case 2:
            if(x==0)
                return scaledFont;
            break;
        }
        return smallFont;
    }

    /**
     * Same table as pickFont, returning the matching metrics.
     */
    protected FontMetrics pickMetrics(final int x,final int y) {
        switch(y) {
        case 0:
            if(x==0)
                return baseMetrics;

            if(x==1)
                return scaledMetrics;

        case 1:
            if(x==0)
                return normalMetrics;

            if(x==1)
                return scaledMetrics;

        case 2:
            if(x==0)
                return scaledMetrics;
            break;
        }
        return smallMetrics;
    }

    public void setLabel(final String visible) {
    }

    @Override
    public double getHeight() {
        // Leading is not included in the height.
        return getAscent()+getDescent();
    }


    @Override
    public void draw(final double x,final double y,final Graphics2D g) {

    }

    public void applyState(final TextFontState source) {
    }

    double ascent;
    double descent;
    double leading=0.0D;
    double spacing;
    double margin;
    FontMetrics baseMetrics;
    FontMetrics normalMetrics;
    FontMetrics scaledMetrics;
    FontMetrics smallMetrics;
    Font baseFont;
    Font normalFont;
    Font scaledFont;
    Font smallFont;

    {
        // Starts every measure at zero; leading is zeroed by its own declaration.
        ascent=0.0D;
        descent=0.0D;
        spacing=0.0D;
        margin=0.0D;
    }
}
