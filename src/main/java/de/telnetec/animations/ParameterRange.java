/*
 * Bounds, current value and count of an adjustable parameter.
 */
package de.telnetec.animations;

public interface ParameterRange {

    double getMin();

    double getMax();

    double getCurrent();

    int getCount();

    void setMin(double v);

    void setMax(double v);
}
