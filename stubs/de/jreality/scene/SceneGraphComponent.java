/*
 * Stand-in for de.jreality.scene.SceneGraphComponent of the jReality 3D viewer: a node of the
 * scene graph with a geometry, an appearance and child nodes.
 */
package de.jreality.scene;

import java.util.ArrayList;

public class SceneGraphComponent {

    private Geometry geometry;
    private Appearance appearance;
    private final ArrayList children = new ArrayList();
    private boolean visible = true;

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setAppearance(Appearance appearance) {
        this.appearance = appearance;
    }

    public Appearance getAppearance() {
        return appearance;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addChild(SceneGraphComponent child) {
        children.add(child);
    }
}
