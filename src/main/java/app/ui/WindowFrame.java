/*
 * Frame operations for window code. Most match JFrame's methods, so a JFrame subclass like
 * PortFrame inherits them and supplies addComponent, applyLayout and findToolbar itself.
 */
package app.ui;

import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JMenuBar;

public interface WindowFrame extends ViewComponent, NamedBounds {
    public void addComponent(String s, ViewComponent c);

    public void setVisible(boolean b);

    public void dispose();

    public void pack();

    public void show();

    public void setJMenuBar(JMenuBar menu);

    /**
     * PortFrame's version clears only the content pane.
     */
    public void removeAll();

    public void setTitle(String title);

    public void setLocation(int i, int i1);

    public void setResizable(boolean b);

    public Rectangle getBounds();

    public void applyLayout(LayoutManager layout);

    public void setLocation(Point point);

    public ComponentContainer findToolbar(String stndToolbar);

    public JMenuBar getJMenuBar();
}
