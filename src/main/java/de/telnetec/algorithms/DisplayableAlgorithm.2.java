/*
 * Lets an algorithm draw itself at a pixel position in a view port.
 */
package de.telnetec.algorithms;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public interface DisplayableAlgorithm extends Algorithm {

    public void drawMe(Graphics g, int x, int y, ViewPort myPort);
}
