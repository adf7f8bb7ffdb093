/*
 * Stand-in for de.jreality.scene.Camera of the jReality 3D viewer: the viewing camera with its
 * near and far clipping distances.
 */
package de.jreality.scene;

public class Camera {

    private double near = 0.5, far = 50;

    public void setNear(double near) {
        this.near = near;
    }

    public void setFar(double far) {
        this.far = far;
    }
}
