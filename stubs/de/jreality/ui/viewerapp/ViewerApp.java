/*
 * Stand-in for de.jreality.ui.viewerapp.ViewerApp of the jReality 3D viewer, which no registry
 * serves: the application window around a viewer of a scene graph. This stand-in has no 3D
 * renderer; display() shows the window with the viewer's empty component.
 */
package de.jreality.ui.viewerapp;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Viewer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class ViewerApp {

    private final SceneGraphComponent root;
    private final Viewer viewer = new Viewer();
    private final JFrame frame = new JFrame("3D view");
    private boolean attachNavigator = true, attachBeanShell = true, showMenu;

    public ViewerApp(SceneGraphComponent root) {
        this.root = root;
    }

    public void setAttachNavigator(boolean attach) {
        attachNavigator = attach;
    }

    public void setAttachBeanShell(boolean attach) {
        attachBeanShell = attach;
    }

    public void setShowMenu(boolean show) {
        showMenu = show;
    }

    /**
     * Builds the window's contents from the settings.
     */
    public void update() {
        // The navigator and BeanShell flags are ignored here; jReality's ViewerApp adds those
        // panels when they are set.
        frame.getContentPane().removeAll();
        frame.getContentPane().add((Component) viewer.getViewingComponent(), BorderLayout.CENTER);
        frame.setJMenuBar(showMenu ? new JMenuBar() : null);
    }

    public Viewer getViewer() {
        return viewer;
    }

    public JFrame getFrame() {
        return frame;
    }

    public void display() {
        frame.setVisible(true);
    }
}
