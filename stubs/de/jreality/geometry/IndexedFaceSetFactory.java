/*
 * Stand-in for de.jreality.geometry.IndexedFaceSetFactory of the jReality 3D viewer: collects
 * vertices, faces and face colours, and update() copies them into the IndexedFaceSet it hands
 * out. With generateEdgesFromFaces the face outlines become its edges.
 */
package de.jreality.geometry;

import de.jreality.scene.IndexedFaceSet;

import java.util.ArrayList;

/**
 * In this stub setGenerateFaceNormals only stores a flag that update never reads, so no face
 * normals are made, unlike jReality's factory, which computes them when the flag is set.
 */
public class IndexedFaceSetFactory extends IndexedLineSetFactory {

    private final IndexedFaceSet faceSet;

    protected int faceCount;
    protected int[][] faceIndices = new int[0][];
    protected double[][] faceColors;
    protected boolean generateFaceNormals, generateEdgesFromFaces;

    public IndexedFaceSetFactory() {
        this(new IndexedFaceSet());
    }

    private IndexedFaceSetFactory(IndexedFaceSet faceSet) {
        super(faceSet);
        this.faceSet = faceSet;
    }

    public void setFaceCount(int count) {
        faceCount = count;
    }

    public void setFaceIndices(int[][] indices) {
        faceIndices = indices;
    }

    public void setFaceColors(double[][] colors) {
        faceColors = colors;
    }

    public void setGenerateFaceNormals(boolean generate) {
        generateFaceNormals = generate;
    }

    public void setGenerateEdgesFromFaces(boolean generate) {
        generateEdgesFromFaces = generate;
    }

    @Override
    public void update() {
        if (generateEdgesFromFaces) {
            ArrayList edges = new ArrayList();
            for (int[] face : faceIndices) {
                for (int i = 0; i < face.length; i++)
                    edges.add(new int[] { face[i], face[(i + 1) % face.length] });
            }
            edgeIndices = (int[][]) edges.toArray(new int[edges.size()][]);
        }
        super.update();
        faceSet.faceIndices = faceIndices;
        faceSet.faceColors = faceColors;
    }

    public IndexedFaceSet getIndexedFaceSet() {
        return faceSet;
    }
}
