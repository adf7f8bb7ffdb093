/*
 * Takes up 7 x 7 pixels and paints nothing, so whatever lies behind it shows through.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.toolkit.CComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class Separator extends Component implements CComponent {

    Dimension d = new Dimension(7, 7);

    public void paint(Graphics g) {
    }

    /**
     * Left empty as well, so AWT does not clear the area with the background color.
     */
    public void update(Graphics g) {
    }

    public Dimension getPreferredSize() {
	return d;
    }
}
