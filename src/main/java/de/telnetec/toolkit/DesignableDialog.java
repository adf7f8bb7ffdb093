/*
 * Creates a slider bound to an ObservableInt through UI.getSlider, sets its range, tick display
 * and foreground colour, and adds it to the given container under the placement string "*c+N".
 */
package de.telnetec.toolkit;

import java.awt.Color;

import org.apache.log4j.Category;

public class DesignableDialog {

    public static final Category cat = Category.getInstance("DesignableDialog");

    protected static void addSlider(CContainer p, ObservableInt o, int min, int max, Color fore,
        boolean ticks) {
        CSliderI is = UI.getSlider(o);
        is.setParameter(100, 12, fore);
        is.setMin(min);
        is.setMax(max);
        is.setTicks(ticks);

        if (fore.equals(Color.blue))
            p.add("*c+N", is);
        else
            p.add("*c+N", is);
    }
}
