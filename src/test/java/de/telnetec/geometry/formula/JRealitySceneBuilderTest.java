/*
 * Feeds a JRealitySceneBuilder two points, two edges and two faces, some with null colour, alpha
 * or radius. After buildGeometry it reads the three factories' line and face sets to check the
 * indexing and the values that replace the nulls.
 */
package de.telnetec.geometry.formula;

import static org.junit.Assert.assertEquals;

import de.jreality.scene.IndexedFaceSet;
import de.jreality.scene.IndexedLineSet;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Arrays;

import org.junit.Test;

/**
 * The 3D scene builder turns its tables of points, edges and faces into the viewer's geometry.
 */
public class JRealitySceneBuilderTest {

    @Test
    public void tablesBecomeIndexedGeometry() {
        JRealitySceneBuilder scene = new JRealitySceneBuilder();
        // The first point gives colour, alpha and radius; the second gives none, and the asserts
        // expect red, alpha 1 and radius 0.05 in their place.
        scene.addPoint(new Vec(1, 2, 3), new Complex(0.1), new Vec(1, 0, 0), new Complex(0.5));
        scene.addPoint(new Vec(4, 5, 6), null, null, null);
        scene.addEdge(new double[] { 0, 0, 0, 1 }, new double[] { 1, 1, 1, 1 }, null, new Vec(0, 1, 0), null);
        // Each edge adds its own two vertices, so the indices run 0-1 then 2-3, and
        // vertexCoordinates[3] is this edge's end.
        scene.addEdge(new double[] { 2, 0, 0, 1 }, new double[] { 3, 1, 1, 1 }, null, new Vec(0, 0, 1),
                new Complex(0.2));
        for (Vec v : new Vec[] { new Vec(0, 0, 0), new Vec(1, 0, 0), new Vec(0, 1, 0) })
            scene.addFaceVertex(v);
        scene.endFace(new Vec(1, 1, 0), new Complex(0.7));
        // Face indices continue across faces, so the triangle takes 0-2 and this quad 3-6;
        // endFace(null, null) is expected to give blue at alpha 1.
        for (Vec v : new Vec[] { new Vec(0, 0, 1), new Vec(1, 0, 1), new Vec(1, 1, 1), new Vec(0, 1, 1) })
            scene.addFaceVertex(v);
        scene.endFace(null, null);
        scene.buildGeometry();

        IndexedLineSet points = scene.pointSetFactory.getIndexedLineSet();
        assertEquals("[[1.0, 0.0, 0.0, 0.5], [1.0, 0.0, 0.0, 1.0]]", Arrays.deepToString(points.vertexColors));
        assertEquals("[0.1, 0.05]", Arrays.toString(points.vertexRadii));

        IndexedLineSet edges = scene.edgeSetFactory.getIndexedLineSet();
        assertEquals("[[0, 1], [2, 3]]", Arrays.deepToString(edges.edgeIndices));
        assertEquals("[3.0, 1.0, 1.0, 1.0]", Arrays.toString(edges.vertexCoordinates[3]));
        assertEquals("[0.0, 0.0, 1.0, 0.2]", Arrays.toString(edges.vertexColors[2])); // the second edge's

        IndexedFaceSet faces = scene.faceSetFactory.getIndexedFaceSet();
        assertEquals("[[0, 1, 2], [3, 4, 5, 6]]", Arrays.deepToString(faces.faceIndices));
        assertEquals("[[1.0, 1.0, 0.0, 0.7], [0.0, 0.0, 1.0, 1.0]]", Arrays.deepToString(faces.faceColors));
    }
}
