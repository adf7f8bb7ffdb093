/*
 * Stand-in for de.jreality.scene.Appearance of the jReality 3D viewer: the named rendering
 * attributes (colours, radii, flags) of a scene graph component.
 */
package de.jreality.scene;

import java.util.HashMap;

public class Appearance {

    private final HashMap attributes = new HashMap();

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
