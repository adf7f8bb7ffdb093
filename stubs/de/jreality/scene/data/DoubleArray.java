/*
 * Stand-in for de.jreality.scene.data.DoubleArray of the jReality 3D viewer: a wrapped array of
 * per-vertex numbers.
 */
package de.jreality.scene.data;

public class DoubleArray {

    private final double[] data;

    public DoubleArray(double[] data) {
        this.data = data;
    }

    public double[] toDoubleArray() {
        return data;
    }
}
