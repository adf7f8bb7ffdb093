/*
 * Declares a slider with double bounds and switchable ticks.
 */
package de.telnetec.toolkit;

public interface CSliderD extends CSlider {

    public void setMax(double v);

    public void setMin(double v);

    public void setTicks(boolean b);

}
