/*
 * Stand-in for de.jreality.scene.data.Attribute of the jReality 3D viewer: the names of the
 * per-vertex data of a geometry.
 */
package de.jreality.scene.data;

public class Attribute {

    public static final Attribute RADII = new Attribute("radii");

    private final String name;

    private Attribute(String name) {
        this.name = name;
    }
}
