/*
 * Layout state of type 4 that holds a plain string, reports zero leading, ascent and descent, and
 * draws nothing itself.
 */
package app.ui;

import java.awt.Graphics2D;

public class TextLabelElement extends TextFontState {

    String text="";

    @Override
    public int getType() {
        return 4;
    }
    @Override
    public double getLeading() {
        return 0;
    }
    @Override
    public double getAscent() {
        return 0;
    }
    @Override
    public double getDescent() {
        return 0;
    }
    @Override
    public void setValue(Object l) {
        // The value must be a String or the cast throws.
        text = (String)l;
    }
    @Override
    public void copyFrom(LayoutState s) {

    }
    @Override
    public void draw(double x, double y, Graphics2D g) {

    }

    /**
     * Returns the joined string without changing the stored text.
     */
    public String appendText(String t) {
        return text+t;
    }

}
