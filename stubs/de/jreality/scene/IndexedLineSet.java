/*
 * Stand-in for de.jreality.scene.IndexedLineSet of the jReality 3D viewer: points with edges
 * between them, as built by IndexedLineSetFactory.
 */
package de.jreality.scene;

public class IndexedLineSet extends Geometry {

    public double[][] vertexCoordinates = new double[0][];
    public double[][] vertexColors;
    public double[] vertexRadii, edgeRadii;
    public int[][] edgeIndices = new int[0][];
    public double[][] edgeColors;
}
