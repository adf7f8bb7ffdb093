/*
 * Declares an int-bounded slider with ticks that reports continuous events to listeners.
 */
package de.telnetec.toolkit;

public interface CSliderI extends CSlider {

    public void setMax(int v);

    public void setMin(int v);

    public void setTicks(boolean b);

    public void addContinuousEventListener(ContinuousEventListener cl);
}
