/*
 * A lightweight container laid out by EasyLayout; it adds toolkit components as AWT components
 * under a constraint string.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CPanel;
import de.telnetec.toolkit.EasyLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

public class LWPanel extends Container implements CPanel {

    public LWPanel() {
	setLayout(new EasyLayout());
    }

    /**
     * Paints without AWT's background clear.
     */
    public void update(Graphics g) {
	paint(g);
    }

    public void add(CComponent c) {
	// The first child gets the constraint "*c" and each later one gets "c"; EasyLayout decides how
	// they are read.
	if (getComponentCount() == 0)
	    add("*c", (Component)c);
	else
	    add("c", (Component)c);
    }

    public void add(String s, CComponent c) {
	// The cast requires any CComponent passed here to be an AWT Component.
	add(s, (Component)c);
    }


}
