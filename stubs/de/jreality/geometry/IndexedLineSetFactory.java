/*
 * Stand-in for de.jreality.geometry.IndexedLineSetFactory of the jReality 3D viewer, which no
 * registry serves: collects vertices, edges and their colours, and update() copies them into the
 * IndexedLineSet it hands out.
 */
package de.jreality.geometry;

import de.jreality.scene.IndexedLineSet;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;

/**
 * Here setVertexAttribute and setEdgeAttribute keep only RADII and silently drop any other
 * attribute, unlike jReality's factory, which stores whatever attribute it is given on the
 * geometry it builds.
 */
public class IndexedLineSetFactory {

    private final IndexedLineSet lineSet;

    protected int vertexCount, lineCount;
    protected double[][] vertexCoordinates = new double[0][];
    protected double[][] vertexColors, edgeColors;
    protected double[] vertexRadii, edgeRadii;
    protected int[][] edgeIndices = new int[0][];

    public IndexedLineSetFactory() {
        this(new IndexedLineSet());
    }

    IndexedLineSetFactory(IndexedLineSet lineSet) {
        this.lineSet = lineSet;
    }

    public void setVertexCount(int count) {
        vertexCount = count;
    }

    public void setVertexCoordinates(double[][] coordinates) {
        vertexCoordinates = coordinates;
    }

    public void setVertexColors(double[][] colors) {
        vertexColors = colors;
    }

    public void setVertexAttribute(Attribute attribute, DoubleArray values) {
        if (attribute == Attribute.RADII)
            vertexRadii = values.toDoubleArray();
    }

    public void setEdgeAttribute(Attribute attribute, DoubleArray values) {
        if (attribute == Attribute.RADII)
            edgeRadii = values.toDoubleArray();
    }

    public void setLineCount(int count) {
        lineCount = count;
    }

    public void setEdgeIndices(int[][] indices) {
        edgeIndices = indices;
    }

    public void setEdgeColors(double[][] colors) {
        edgeColors = colors;
    }

    public void update() {
        lineSet.vertexCoordinates = vertexCoordinates;
        lineSet.vertexColors = vertexColors;
        lineSet.vertexRadii = vertexRadii;
        lineSet.edgeRadii = edgeRadii;
        lineSet.edgeIndices = edgeIndices;
        lineSet.edgeColors = edgeColors;
    }

    public IndexedLineSet getIndexedLineSet() {
        return lineSet;
    }
}
