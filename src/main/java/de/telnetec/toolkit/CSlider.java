/*
 * Declares a slider taking a range and colour, plus splitColor.
 */
package de.telnetec.toolkit;

import java.awt.Color;

public interface CSlider extends CComponent {
    public void splitColor();
    public void setParameter(int min, int max, Color continuousSliderColor);
}
