/*
 * Stand-in for de.jreality.scene.Geometry of the jReality 3D viewer, which no registry serves:
 * the base of the shapes a scene graph component shows. It holds what the factories built.
 */
package de.jreality.scene;

public class Geometry {
}
