/*
 * Stand-in for de.jreality.scene.IndexedFaceSet of the jReality 3D viewer: a line set with faces,
 * as built by IndexedFaceSetFactory and QuadMeshFactory.
 */
package de.jreality.scene;

public class IndexedFaceSet extends IndexedLineSet {

    public int[][] faceIndices = new int[0][];
    public double[][] faceColors;
}
