/*
 * Algorithm contract that also draws itself onto AWT Graphics at a pixel offset.
 */
package de.telnetec.algorithms;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public interface DisplayableAlgorithm extends AlgorithmApi {

    void drawMe(Graphics g, int offx, int offy, ViewPort noOld);
}
