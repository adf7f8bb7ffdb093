/*
 * Stand-in for de.jreality.scene.SceneGraphPath of the jReality 3D viewer: the path from the
 * scene root to a node; the viewer's camera path ends in its camera.
 */
package de.jreality.scene;

public class SceneGraphPath {

    private final Object last;

    public SceneGraphPath(Object last) {
        this.last = last;
    }

    public Object getLastElement() {
        return last;
    }
}
