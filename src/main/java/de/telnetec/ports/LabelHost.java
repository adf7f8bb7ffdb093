/*
 * What a label's owner provides: anchor points, port, style, priority, fixed flag and spring.
 */
package de.telnetec.ports;

import de.telnetec.math.Coordinate;

public interface LabelHost {

    public Coordinate pointAt(int i);

    public int getPriority();

    public ViewPort getPort();

    public void setSpringAnimation(PortComponent d);

    public boolean isFixed();

    public ElementStyle getStyle();
}
