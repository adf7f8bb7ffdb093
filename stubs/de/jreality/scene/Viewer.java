/*
 * Stand-in for de.jreality.scene.Viewer of the jReality 3D viewer: the renderer with its camera
 * and the AWT component it draws on. This stand-in renders nothing; its component stays empty.
 */
package de.jreality.scene;

import javax.swing.JPanel;

public class Viewer {

    private final SceneGraphPath cameraPath = new SceneGraphPath(new Camera());
    private final JPanel component = new JPanel();

    public SceneGraphPath getCameraPath() {
        return cameraPath;
    }

    public Object getViewingComponent() {
        return component;
    }
}
