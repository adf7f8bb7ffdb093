/*
 * Declares a dialog window as a container that can be placed, sized, packed, shown, hidden and
 * disposed, made modal or resizable, and watched through window listeners. It also gives its
 * bounds and an identifier string through getIdent.
 */
package de.telnetec.toolkit;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowListener;

/**
 A dialog window of the toolkit, either modal or modeless.
 */
public interface CDialog extends CContainer {
    public void setLocation(Point location);

    public void setLocation(int x, int y);

    public Rectangle getBounds();

    public String getIdent();

    public void setVisible(boolean visible);

    public void removeAll();

    public void removeWindowListener(WindowListener listener);

    public void addWindowListener(WindowListener listener);

    public void setTitle(String title);

    public Dimension getSize();

    public void setModal(boolean b);

    public void dispose();

    public void setResizable(boolean b);

    public void pack();

    public void show();
}
