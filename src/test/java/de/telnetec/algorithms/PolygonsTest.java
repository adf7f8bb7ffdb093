package de.telnetec.algorithms;

import static org.junit.Assert.*;


import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.LabelElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.TextElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.modes.ToolsTest;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.HyperbolicPort;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The polygon tools used as a user does, on a Euclidean view (the mode chosen through the mode
 * registry, mouse events to the view): a regular polygon by its center and a corner, and the area
 * of a polygon clicked inside.
 */
public class PolygonsTest {

    /** the tools' own test gives the kernel, its view and the user's gestures */
    final ToolsTest tools = new ToolsTest();
    Dispatcher kernel;
    ViewPort port;

    @BeforeClass
    public static void setUpClass() {
        ToolsTest.setUpClass();
    }

    @Before
    public void setUp() throws Exception {
        tools.setUp();
        kernel = tools.kernel;
        port = tools.port;
    }

    /** Wires the view in port to the kernel as the start does. */
    void wire() throws Exception {
        tools.kernel = kernel;
        tools.port = port;
        tools.wire();
    }

    void flush() throws Exception {
        tools.flush();
    }

    void use(String mode) throws Exception {
        tools.use(mode);
    }

    void mouse(int id, int x, int y) throws Exception {
        tools.mouse(id, x, y);
    }

    void click(int x, int y) throws Exception {
        tools.click(x, y);
    }

    Vec at(String name) {
        return new Vec(((PointElement) kernel.geometryManager.getElement(name)).coordinate).dehomogenize();
    }

    /**
     * A regular pentagon dragged from its center A to a corner B: in the Euclidean view its step
     * is the product of the reflections in AB and in the line through A at 36 degrees to it, so
     * the corners C..F lie on the circle about A through B, 72 degrees apart.
     */
    @Test
    public void theRegularPolygonToolPutsTheCornersRoundTheCenter() throws Exception {
        use("modes.MultiAddRegularPolygon(algorithms.PolygonMP5)");
        mouse(MouseEvent.MOUSE_PRESSED, 200, 200);
        mouse(MouseEvent.MOUSE_DRAGGED, 250, 200);
        mouse(MouseEvent.MOUSE_DRAGGED, 300, 200);
        mouse(MouseEvent.MOUSE_RELEASED, 300, 200);
        Vec a = at("A"), b = at("B");
        double r = Math.hypot(b.re1 - a.re1, b.re2 - a.re2), start = Math.atan2(b.re2 - a.re2, b.re1 - a.re1);
        double[] angles = new double[4];
        String[] corners = { "C", "D", "E", "F" };
        for (int i = 0; i < 4; i++) {
            Vec c = at(corners[i]);
            assertEquals(corners[i], 0, Math.hypot(c.im1, c.im2), 1e-9);
            assertEquals(corners[i], r, Math.hypot(c.re1 - a.re1, c.re2 - a.re2), 1e-9);
            double turn = Math.toDegrees(Math.atan2(c.re2 - a.re2, c.re1 - a.re1) - start);
            angles[i] = Math.round(((turn % 360) + 360) % 360 * 1e6) / 1e6;
        }
        java.util.Arrays.sort(angles);
        assertArrayEquals(new double[] { 72, 144, 216, 288 }, angles, 1e-6);
    }

    /**
     * In the hyperbolic plane the drag snaps the corner B to the radius at which four corners of
     * the pentagon fill the angle round a point (the tiling {5,4}: PolygonMP5.getValueAt(4)).
     */
    @Test
    public void theRegularPolygonToolSnapsToATilingOfTheHyperbolicPlane() throws Exception {
        kernel = new Dispatcher();
        kernel.geometryManager.setGeometry(GeometryModel.HYPERBOLIC);
        port = new HyperbolicPort();
        wire();
        use("modes.MultiAddRegularPolygon(algorithms.PolygonMP5)");
        mouse(MouseEvent.MOUSE_PRESSED, 340, 200);
        mouse(MouseEvent.MOUSE_DRAGGED, 370, 200);
        mouse(MouseEvent.MOUSE_DRAGGED, 398, 200);
        mouse(MouseEvent.MOUSE_RELEASED, 398, 200);
        PointElement a = (PointElement) kernel.geometryManager.getElement("A");
        PointElement b = (PointElement) kernel.geometryManager.getElement("B");
        Complex d = new Complex();
        kernel.construction.getGeometry().distance(a.coordinate, b.coordinate, d);
        assertEquals(new PolygonMP5().getValueAt(4), Math.abs(d.re), 1e-9);
        assertEquals(4, ((PolygonMP) kernel.geometryManager.getElement("C").algorithm).getCornerEstimate().re, 1e-9);
    }

    /**
     * The area tool takes the polygon clicked inside (its view's hit test), measures it and writes
     * the measure in a text at its center.
     */
    @Test
    public void theAreaToolMeasuresThePolygonClickedInside() throws Exception {
        use("modes.SingleAdd()");
        click(100, 100);
        click(300, 100);
        click(200, 250);
        use("modes.DefineSequence(algorithms.Poly)");
        click(100, 100);
        click(300, 100);
        click(200, 250);
        click(100, 100);
        use("modes.DefineArea(algorithms.Area)");
        click(200, 150);
        LabelElement area = null;
        TextElement text = null;
        for (Object o : kernel.geometryManager.elements) {
            area = o instanceof LabelElement ? (LabelElement) o : area;
            text = o instanceof TextElement ? (TextElement) o : text;
        }
        assertNotNull("no area", area);
        // the triangle of the screen points (8 by 6 world units), signed as the world's y points down
        assertEquals(24, Math.abs(area.value.re), 1e-9);
        assertNotNull("no text", text);
        assertEquals("Poly0", ((PGElement) area.algorithm.inputs[0]).name);
    }

    private PGElement[] load(String name, Object... in) {
        return TransformationsTest.make(kernel, name, in);
    }

    private PGElement point(double x, double y) {
        return TransformationsTest.point(kernel, x, y);
    }

    /**
     * A regular hexagon on two points as a file keeps it (DefinePolygonPP's algorithm): its center
     * M, the corner A, the lines MA and M to the middle of the side: the corners go round M from
     * A, the next one being the other end of the side, (8, -4).
     */
    @Test
    public void aRegularPolygonOnTwoPointsGoesRoundItsCenter() throws Exception {
        double h = 2 * Math.sqrt(3);
        PGElement a = point(4, -4), m = point(6, -4 + h), side = point(6, -4);
        PGElement[] out = load("PolygonMPForPP", m, a, load("Join", m, a)[0], load("Join", m, side)[0],
            new Complex(6));
        double[][] corners = { { 8, -4 }, { 10, -4 + h }, { 8, -4 + 2 * h }, { 4, -4 + 2 * h }, { 2, -4 + h } };
        java.util.Set<String> expected = new java.util.TreeSet<String>(), found = new java.util.TreeSet<String>();
        for (int i = 0; i < 5; i++) {
            expected.add(Math.round(corners[i][0] * 1e6) / 1e6 + "," + Math.round(corners[i][1] * 1e6) / 1e6);
            Vec v = new Vec(((PointElement) out[i]).coordinate).dehomogenize();
            found.add(Math.round(v.re1 * 1e6) / 1e6 + "," + Math.round(v.re2 * 1e6) / 1e6);
        }
        assertEquals(expected, found);
    }

    /**
     * The regular polygon tool on two points (Modes menu), as a user works it: A, B, then a click
     * at a right angle to AB beyond B sets four corners. Its helper circle about A has the
     * circumradius |AB| / (2 sin(pi/4)), so it meets the perpendicular bisector in the real center
     * and the square on AB is made on the click's side: corners (8, -8), (4, -8).
     */
    @Test
    public void theRegularPolygonToolOnTwoPointsMakesThemNeighbouringCorners() throws Exception {
        use("modes.SingleAdd()");
        click(200, 200);
        click(300, 200);
        use("modes.DefinePolygonPP()");
        click(200, 200);
        click(300, 200);
        mouse(MouseEvent.MOUSE_MOVED, 300, 100);
        click(300, 100);
        java.util.Set<String> found = new java.util.TreeSet<String>();
        for (Object o : kernel.geometryManager.elements) {
            if (o instanceof PointPosition && ((PGElement) o).algorithm instanceof PolygonMPForPP) {
                Vec v = new Vec(((PointElement) o).coordinate).dehomogenize();
                assertEquals(0, Math.hypot(v.im1, v.im2), 1e-9);
                found.add(Math.round(v.re1 * 1e6) / 1e6 + "," + Math.round(v.re2 * 1e6) / 1e6);
            }
        }
        assertEquals(new java.util.TreeSet<String>(Arrays.asList("4.0,-8.0", "8.0,-8.0")), found);
    }
}
