package de.telnetec.toolkit;

import java.awt.Color;

/**
 Implement this interface to make sure a class has a color property.
 */
public interface Colorable {
    /**
     * Sets the color that getColor then reports.
     */
    public void setColor(Color color);
    
    public Color getColor();
}
