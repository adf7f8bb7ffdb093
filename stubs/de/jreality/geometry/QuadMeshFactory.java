/*
 * Stand-in for de.jreality.geometry.QuadMeshFactory of the jReality 3D viewer: a face set over a
 * grid of u by v points, whose quadrilaterals join neighbouring grid points.
 */
package de.jreality.geometry;

public class QuadMeshFactory extends IndexedFaceSetFactory {

    private int uLineCount, vLineCount;
    private boolean generateVertexNormals;

    public void setULineCount(int count) {
        uLineCount = count;
    }

    public void setVLineCount(int count) {
        vLineCount = count;
    }

    public int getULineCount() {
        return uLineCount;
    }

    public int getVLineCount() {
        return vLineCount;
    }

    public void setGenerateVertexNormals(boolean generate) {
        // Only stored; this stub computes no vertex normals, unlike jReality.
        generateVertexNormals = generate;
    }

    /**
     * The grid points pts[u][v], row by row.
     */
    public void setVertexCoordinates(double[][][] pts) {
        double[][] flat = new double[uLineCount * vLineCount][];
        for (int u = 0; u < uLineCount; u++) {
            for (int v = 0; v < vLineCount; v++)
                flat[u * vLineCount + v] = pts[u][v];
        }
        setVertexCount(flat.length);
        setVertexCoordinates(flat);
        int[][] quads = new int[Math.max(0, (uLineCount - 1) * (vLineCount - 1))][];
        for (int u = 0; u + 1 < uLineCount; u++) {
            for (int v = 0; v + 1 < vLineCount; v++) {
                int i = u * vLineCount + v;
                quads[u * (vLineCount - 1) + v] = new int[] { i, i + 1, i + vLineCount + 1, i + vLineCount };
            }
        }
        setFaceCount(quads.length);
        setFaceIndices(quads);
    }
}
