/*
 * Defines one method through which implementers receive a new width and height.
 */
package de.telnetec.ports;

public interface Resizable {
    public void resize(int width, int height);
}
