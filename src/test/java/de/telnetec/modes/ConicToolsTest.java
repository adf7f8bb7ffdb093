package de.telnetec.modes;

import static org.junit.Assert.*;

import de.telnetec.actions.Action;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The conic and transformation tools of the Modes menu (MultiAdd of an algorithm that takes no
 * drag gesture), used as a user does: the mode through the kernel's mode registry, the mouse
 * events through the view's input listener.
 */
public class ConicToolsTest {

    /** the tools' own test gives the kernel, its view and the user's gestures */
    final ToolsTest tools = new ToolsTest();
    Dispatcher kernel;
    ViewPort port;

    /**
     * Loads the settings, locale and fonts through ToolsTest, which this class does not extend.
     */
    @BeforeClass
    public static void setUpClass() {
        ToolsTest.setUpClass();
    }

    @Before
    public void setUp() throws Exception {
        // A fresh kernel and view for each test, shared with the helpers of ToolsTest.
        tools.setUp();
        kernel = tools.kernel;
        port = tools.port;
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

    void points(int[][] at) throws Exception {
        // Each click on empty paper adds one free point.
        use("modes.SingleAdd()");
        for (int[] p : at)
            click(p[0], p[1]);
    }

    int size() {
        return kernel.geometryManager.elements.size();
    }

    PGElement last() {
        return (PGElement) kernel.geometryManager.elements.get(size() - 1);
    }

    /** The world position of the screen position (x, y). */
    Vec world(int x, int y) {
        Vec w = new Vec();
        // The result is homogeneous, so compare only after dividing by re3.
        port.convertFromPoint(new Point(x, y), w);
        return w;
    }

    /** p^T C p relative to the sizes of C and p: 0 when p lies on the conic. */
    static double on(Matrix c, Vec p) {
        double x = p.re1, y = p.re2, z = p.re3;
        // Off-diagonal pairs are summed, so C need not be symmetric.
        double v = c.re00 * x * x + c.re11 * y * y + c.re22 * z * z
            + (c.re01 + c.re10) * x * y + (c.re02 + c.re20) * x * z + (c.re12 + c.re21) * y * z;
        // Dividing by |C| and |p|^2 removes the scale of either, so 1e-9 means the same for any
        // view or matrix scale.
        return v / (c.norm() * (x * x + y * y + z * z));
    }

    static final int[][] FIVE = {{100, 100}, {200, 90}, {300, 120}, {250, 200}, {120, 220}};

    @Test
    public void conicByFivePointsTakesItsPointsByClicks() throws Exception {
        points(FIVE);
        use("modes.MultiAdd(algorithms.ConicBy5)");
        // a drag is no input of a tool without a gesture (it threw before)
        mouse(MouseEvent.MOUSE_PRESSED, 400, 300);
        mouse(MouseEvent.MOUSE_DRAGGED, 450, 300);
        mouse(MouseEvent.MOUSE_RELEASED, 450, 300);
        assertEquals(5, size());
        for (int i = 0; i < 4; i++)
            click(FIVE[i][0], FIVE[i][1]);
        assertEquals("four points are no conic yet", 5, size());
        // The fifth click completes the selection and adds the conic.
        click(FIVE[4][0], FIVE[4][1]);
        assertEquals(6, size());
        Matrix c = ((Circle) last()).matrix;
        for (int[] p : FIVE)
            assertEquals(0, on(c, world(p[0], p[1])), 1e-9);
        // A point away from the conic must give a clearly nonzero value.
        assertTrue(Math.abs(on(c, world(400, 300))) > 1e-3);
        // the next click begins a new selection
        click(FIVE[0][0], FIVE[0][1]);
        assertEquals(1, kernel.construction.elements.getSelectedSet().size());
    }

    @Test
    public void conicByCenterAndVertexTakesItsPointsInTheClickedOrder() throws Exception {
        // the center is the last point made and the first clicked
        points(new int[][] {{300, 200}, {250, 250}, {200, 200}});
        use("modes.MultiAdd(algorithms.ConicPrincipleDirs)");
        // The center A first, then the vertex B, then the third point.
        click(200, 200);
        click(300, 200);
        click(250, 250);
        Matrix c = ((Circle) last()).matrix;
        assertEquals(0, on(c, world(300, 200)), 1e-9);
        assertEquals(0, on(c, world(250, 250)), 1e-9);
        // the center A (the pole of the line at infinity) and the second vertex, B mirrored in A
        assertEquals(0, on(c, world(100, 200)), 1e-9);
        Vec a = world(200, 200);
        // The center solves the upper 2x2 block times (x, y) = -(c02, c12), by Cramer's rule with
        // this determinant.
        double det = c.re00 * c.re11 - c.re01 * c.re10;
        assertEquals(a.re1 / a.re3, (c.re01 * c.re12 - c.re02 * c.re11) / det, 1e-9);
        assertEquals(a.re2 / a.re3, (c.re02 * c.re10 - c.re00 * c.re12) / det, 1e-9);
    }

    @Test
    public void aToolChosenWithASelectionBuildsFromIt() throws Exception {
        points(new int[][] {{100, 100}, {300, 100}, {300, 300}});
        // Edit > Select Points
        ((Action) kernel.modeRegistry.loadModes("actions.SelectPoints()", false)[0]).perform(port, false);
        use("modes.MultiAdd(algorithms.CircleBy3)");
        // Three points and the circle.
        assertEquals(4, size());
        Matrix c = ((Circle) last()).matrix;
        assertEquals(0, on(c, world(100, 100)), 1e-9);
        assertEquals(0, on(c, world(300, 300)), 1e-9);
        // a circle: no xy term, equal squares; its center is the midpoint of the diameter AC
        assertEquals(0, c.re01 / c.norm(), 1e-9);
        assertEquals(1, c.re11 / c.re00, 1e-9);
        // The center of x^2 + y^2 + (2*c02/c00)*x + (2*c12/c00)*y + ... is (-c02/c00, -c12/c00),
        // here (200,200), the midpoint of (100,100) and (300,300).
        Vec m = world(200, 200);
        assertEquals(m.re1 / m.re3, -c.re02 / c.re00, 1e-9);
        assertEquals(m.re2 / m.re3, -c.re12 / c.re00, 1e-9);
    }

    @Test
    public void aTransformationMapsAClickedElement() throws Exception {
        points(new int[][] {{100, 100}, {200, 150}, {300, 250}});
        // A translation by B - A, 100 right and 50 down on the screen.
        use("modes.MultiAdd(algorithms.TrTranslationPP)");
        click(100, 100);
        click(200, 150);
        assertEquals(4, size());
        PGElement translation = last();
        // the transformation's button in the top left corner of the view, then the point C
        use("modes.MultiAdd(algorithms.Transform)");
        click(40, 30);
        // The click selects the translation itself.
        assertEquals(translation, kernel.construction.elements.getSelectedSet().getByIndex(0));
        click(300, 250);
        assertEquals(5, size());
        Vec image = ((PointElement) last()).coordinate;
        // C (300,250) moved by (100,50).
        Vec expected = world(400, 300);
        assertEquals(expected.re1 / expected.re3, image.re1 / image.re3, 1e-9);
        assertEquals(expected.re2 / expected.re3, image.re2 / image.re3, 1e-9);
    }

    @Test
    public void rotationByTwoLinesWaitsForTheirMeet() throws Exception {
        // the lines AB, AC at 45 degrees, dragged with the Join tool from A
        points(new int[][] {{200, 200}, {300, 200}, {300, 100}});
        use("modes.MultiAdd(algorithms.Join)");
        // Both drags start on A, so the two lines share it.
        for (int[] p : new int[][] {{300, 200}, {300, 100}}) {
            mouse(MouseEvent.MOUSE_PRESSED, 200, 200);
            mouse(MouseEvent.MOUSE_DRAGGED, p[0], p[1]);
            mouse(MouseEvent.MOUSE_RELEASED, p[0], p[1]);
        }
        // the two lines, then their meet A (two lines alone threw)
        use("modes.MultiAdd(algorithms.TrRotationLL)");
        // (260,200) lies on AB and (260,140) on AC (y = 400 - x); A is then their meet.
        click(260, 200);
        click(260, 140);
        click(200, 200);
        // Three points, two lines and the rotation.
        assertEquals(6, size());
        // the rotation about A that carries AB onto AC takes B to A + (C - A) / sqrt 2
        use("modes.MultiAdd(algorithms.Transform)");
        click(40, 30);
        click(300, 200);
        Vec image = ((PointElement) last()).coordinate;
        Vec a = world(200, 200), c = world(300, 100);
        // On the screen |AB| = 100 and |AC| = 100*sqrt 2, so B's image is A + (C - A)*sqrt(0.5).
        double ax = a.re1 / a.re3, ay = a.re2 / a.re3, r = Math.sqrt(0.5);
        assertEquals(ax + (c.re1 / c.re3 - ax) * r, image.re1 / image.re3, 1e-9);
        assertEquals(ay + (c.re2 / c.re3 - ay) * r, image.re2 / image.re3, 1e-9);
    }
}
