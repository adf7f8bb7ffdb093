package de.telnetec.ports;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Poly;
import de.telnetec.algorithms.PolygonMP5_2;
import de.telnetec.geometry.ConstructedElement;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each view paints the elements of its kernel where they lie on the screen: the points in their
 * colour (red) above the line made after them, the line through them in its colour (blue; the
 * hyperbolic view draws lines in the contrast colour of its disk, which has the background
 * colour), and the Euclidean view fills a polygon (in its colour, light green).
 */
public class ViewDrawingTest {

    @BeforeClass
    public static void setUpClass() {
        Settings.load();
        Fonts.load();
        Dialogs.uiLevel = 1;
        // what scripts drew stays in the one script layer every Euclidean view paints over its
        // scene (FormulaContext.painter): an earlier test's plot must not cover the polygon
        de.telnetec.geometry.formula.FormulaContext.painter.clear();
    }

    @Test
    public void viewsPaintPointsAndLines() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("drawing");
        idle();
        // Points are made first, then the polygon of b, c, d, then the line a-b. All three views
        // below share this one kernel.
        PointElement a = point(kernel, -0.4, -0.6), b = point(kernel, 0.5, -0.4);
        PointElement c = point(kernel, 0.3, 0.2), d = point(kernel, -0.3, 0.1);
        kernel.runAlgorithm(new Poly(), new PGElement[] { b, c, d }, true);
        kernel.runAlgorithm(new Join(), new PGElement[] { a, b }, true);
        kernel.update();
        // This is the midpoint of a (-0.4, -0.6) and b (0.5, -0.4): (0.1/2, -1.0/2) = (0.05,
        // -0.5).
        Vec middle = new Vec(0.05, -0.5, 1);
        ViewPort[] views = { new EuclideanPort(), new HyperbolicPort(), new SphericalPort() };
        for (int i = 0; i < views.length; i++) {
            final ViewPort view = views[i];
            String name = view.getClass().getSimpleName();
            // wired as Application.addPort does
            view.initWith(kernel);
            view.attachContext(kernel);
            kernel.addPort(view);
            kernel.renderElementsTo(view);
            view.setSize(400, 300);
            final BufferedImage[] image = new BufferedImage[1];
            idle();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    image[0] = (BufferedImage) view.getExportImage();
                }
            });
            assertTrue(name + ": point", shows(image[0], view, a.coordinate, RED, 0));
            // One pixel of slack covers rounding of a one-pixel line.
            assertTrue(name + ": line", shows(image[0], view, middle,
                view instanceof HyperbolicPort ? DARK : BLUE, 1));
            assertTrue(name + ": polygon", !(view instanceof EuclideanPort)
                || shows(image[0], view, new Vec(0.17, -0.03, 1), GREEN, 0));
            assertTrue(name + ": disk", !(view instanceof HyperbolicPort)
                || shows(image[0], view, new Vec(-0.5, 0.3, 1), LIGHT, 0));
        }
    }

    /**
     * A selected line is drawn in the spherical view over a wider line in the selection colour, as
     * the Euclidean view draws it.
     */
    @Test
    public void sphericalViewMarksTheSelectedLine() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("sphericalselection");
        idle();
        PointElement a = point(kernel, -0.4, -0.6), b = point(kernel, 0.5, -0.4);
        PGElement line = kernel.runAlgorithm(new Join(), new PGElement[] { a, b }, true);
        kernel.geometryManager.setSelected(line, true);
        kernel.update();
        SphericalPort view = new SphericalPort();
        BufferedImage image = LayersTest.paint(kernel, view);
        Color selection = view.view.getSelection();
        // The wider selection line shows only beside the line drawn over it, so up to 3 pixels off
        // are searched.
        assertTrue(shows(image, view, new Vec(0.05, -0.5, 1), selection::equals, 3));
    }

    /**
     * A spring (a segment with a Spring behaviour) is drawn as a zigzag in the segment's colour
     * (blue), also where no label of it was written before it.
     */
    @Test
    public void springIsDrawnInItsSegmentsColour() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("springcolour");
        assertEquals(1, app.ui.FileIO.readProgram(kernel, "Geometry:=Euclidean;\n"
            + "(\"A\"):=FreePoint([2.0,-4.0,1.0]);\n(\"B\"):=FreePoint([6.0,-4.0,1.0]);\n"
            + "(\"a\"):=Segment(\"A\",\"B\");\n\"a\".setAppearance(3,5,1,0,0,10,false,false);\n"
            + "behavior {Spring(); setParams(\"a\",\"A\",\"B\",1.0,1.0,2); addToLevel(1); }\n",
            true, new java.util.Hashtable()));
        EuclideanPort view = new EuclideanPort();
        BufferedImage image = LayersTest.paint(kernel, view);
        // (4, -4) is the middle of A (2, -4) and B (6, -4). The zigzag leaves the segment's axis,
        // hence 5 pixels of slack.
        assertTrue(shows(image, view, new Vec(4, -4, 1), BLUE, 5));
    }

    /**
     * A file's load lays the views' overlays (the animation controls) anew on the job thread
     * (PortCollection.updateView) while a view paints them.
     */
    @Test
    public void overlaysLaidAnewWhileAViewPaints() throws Exception {
        final Dispatcher kernel = Dispatcher.getInstance("overlays");
        EuclideanPort view = new EuclideanPort();
        LayersTest.paint(kernel, view);
        Thread load = new Thread(() -> {
            for (int i = 0; i < 2000; i++) kernel.portManager.updateView(kernel);
        });
        load.start();
        while (load.isAlive()) view.getExportImage();
    }

    /**
     * A colour counts as red, blue and so on when that channel beats the other two by more than
     * 60. RED is also used by LayersTest.
     */
    static final Predicate<Color> RED =
        c -> c.getRed() - Math.max(c.getGreen(), c.getBlue()) > 60;
    private static final Predicate<Color> BLUE =
        c -> c.getBlue() - Math.max(c.getRed(), c.getGreen()) > 60;
    private static final Predicate<Color> DARK =
        c -> Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue())) < 80;
    private static final Predicate<Color> LIGHT =
        c -> Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue())) > 128;
    private static final Predicate<Color> GREEN =
        c -> c.getGreen() > 220 && c.getRed() < 200 && c.getBlue() < 200;

    private static PointElement point(Dispatcher kernel, double x, double y) {
        PGElement p = kernel.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1),
            kernel.construction.getGeometry());
        p.style = ElementStyle.defaultStyle;
        kernel.addElement(p);
        return (PointElement) p;
    }

    /** Whether a pixel at the screen image of v, or up to d pixels off, has the colour asked for. */
    private static boolean shows(BufferedImage image, ViewPort view, Vec v, Predicate<Color> colour, int d) {
        Coordinate c = new Coordinate();
        assertTrue(view.toScreen(v, c));
        for (int dx = -d; dx <= d; dx++) {
            for (int dy = -d; dy <= d; dy++) {
                // There is no bounds check: v, widened by d, must stay inside the image, or getRGB
                // throws.
                if (colour.test(new Color(image.getRGB((int) c.x + dx, (int) c.y + dy)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the kernel's jobs and repaints have run (the refresher is then ready). */
    private static void idle() throws Exception {
        de.telnetec.MenusTest.flush();
    }

    /**
     * The text view (File > New Text View) lists the elements, also those made before it got its
     * size, one row each in the element's colour below the header; a line's value is its equation.
     */
    @Test
    public void textViewWritesARowPerElement() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("textview");
        idle();
        PointElement a = point(kernel, -0.4, -0.6), b = point(kernel, 0.5, -0.4);
        PGElement line = kernel.runAlgorithm(new Join(), new PGElement[] { a, b }, true);
        kernel.update();
        final TextPort view = new TextPort();
        view.initWith(kernel);
        view.attachContext(kernel);
        kernel.addPort(view);
        kernel.renderElementsTo(view);
        view.setSize(400, 300);
        // the resize is handled on the event thread, and the refresh it posts on the refresher
        de.telnetec.MenusTest.flush();
        de.telnetec.MenusTest.flush();
        final BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                view.getExportImage();
                image[0] = (BufferedImage) view.getExportImage();
            }
        });
        int[] rowColours = new int[3];
        for (int row = 0; row < 3; row++) {
            // Rows start below the header, each lineHeight tall. The top 2 pixels of a row are
            // skipped, and only the columns from algorithmX up to coordX are read.
            int top = view.headerHeight + row * TextPort.lineHeight;
            for (int y = top + 2; y < top + TextPort.lineHeight; y++) {
                for (int x = view.algorithmX; x < view.coordX; x++) {
                    Color c = new Color(image[0].getRGB(x, y));
                    // Bit 1 marks red and bit 2 marks blue, so { 1, 1, 2 } means two red point
                    // rows then one blue line row. A mixed row would give 3.
                    rowColours[row] |= (RED.test(c) ? 1 : 0) | (BLUE.test(c) ? 2 : 0);
                }
            }
        }
        assertArrayEquals(new int[] { 1, 1, 2 }, rowColours);
        assertTrue(line.formatValue(view.projection).startsWith("y = "));
    }

    /**
     * What the inspector sets (app.ui.ElementHost, as its controls apply) is what the Euclidean
     * view draws: a point's and a line's name beside them while their labels are shown, the
     * point's size, the line's size and its dashes.
     */
    @Test
    public void inspectedLabelSizesAndDashesAreDrawn() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("inspected");
        idle();
        PointElement a = point(kernel, 1, -6), b = point(kernel, 7, -6);
        PGElement line = kernel.runAlgorithm(new Join(), new PGElement[] { a, b }, true);
        kernel.update();
        EuclideanPort view = new EuclideanPort();
        BufferedImage image = LayersTest.paint(kernel, view);
        Coordinate at = new Coordinate(), on = new Coordinate();
        view.toScreen(a.coordinate, at);
        view.toScreen(new Vec(4, -6, 1), on);
        int x = (int) at.x, y = (int) at.y, x0 = (int) on.x, y0 = (int) on.y;
        // A red label is looked for 7 to 20 pixels right of point a and above it.
        assertTrue("label", count(image, x + 7, y - 20, x + 20, y - 7, RED) > 0);
        // The line's label may be anywhere more than 7 pixels above or below the line.
        assertTrue("line label", count(image, 0, 0, 399, y0 - 7, BLUE) + count(image, 0, y0 + 7, 399, 299, BLUE) > 0);
        // At the default size the point does not reach 9 pixels above its centre; at size 12 it
        // does.
        assertFalse("point size 5", RED.test(new Color(image.getRGB(x, y - 9))));
        // This counts blue pixels within 6 pixels of the line in each of the 41 columns around (4,
        // -6).
        assertTrue("line size 1", widest(image, x0, y0) < 3);
        // Every column showing some line means the line has no gaps. Once dashed, some column has
        // none.
        assertTrue("not dashed", narrowest(image, x0, y0) > 0);

        app.ui.ElementHost host = new app.ui.ElementHost();
        host.add(PointPosition.labelAttr, a);
        host.add(PointPosition.sizeAttr, a);
        host.add(GeometryElement.thickness, line);
        host.add(ConstructedElement.thicknessParam, line);
        host.apply(PointPosition.labelAttr, new app.ui.BooleanAttributeValue(false), false, null, kernel);
        host.apply(PointPosition.sizeAttr, new app.ui.IntValueHolder(12), false, null, kernel);
        host.apply(GeometryElement.thickness, new app.ui.IntValueHolder(5), false, null, kernel);
        host.apply(ConstructedElement.thicknessParam, new app.ui.BooleanAttributeValue(true), false, null, kernel);
        // A fresh view is painted so the applied attributes are drawn from scratch.
        image = LayersTest.paint(kernel, new EuclideanPort());
        assertEquals("no label", 0, count(image, x + 14, y - 27, x + 27, y - 14, RED));
        assertTrue("point size 12", RED.test(new Color(image.getRGB(x, y - 9))));
        assertTrue("line size 5", widest(image, x0, y0) >= 5);
        assertEquals("dashed", 0, narrowest(image, x0, y0));
    }

    /** The text view's rows (TextPort: definition, value) read in words for a star and a vertical line. */
    @Test
    public void textViewRowsOfAStarAndAVerticalLine() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("textwords");
        idle();
        PointElement a = point(kernel, 1, 1), b = point(kernel, 1, 2);
        PGElement line = kernel.runAlgorithm(new Join(), new PGElement[] { a, b }, true);
        PGElement star = kernel.runAlgorithm(new PolygonMP5_2(), new PGElement[] { a, b }, true);
        kernel.update();
        // a and b share x = 1, so the line is vertical.
        assertEquals("vertical line", line.formatValue(kernel.drawContext));
        assertEquals("PolygonMP5_2", star.algorithm.getName3());
    }

    /** The widest and the narrowest line across the columns 20 pixels left and right of (x, y). */
    private static int widest(BufferedImage image, int x, int y) {
        int w = 0;
        for (int i = x - 20; i <= x + 20; i++) {
            w = Math.max(w, count(image, i, y - 6, i, y + 6, BLUE));
        }
        return w;
    }

    private static int narrowest(BufferedImage image, int x, int y) {
        // 99 is larger than the 13-pixel band, so the first column always lowers it.
        int w = 99;
        for (int i = x - 20; i <= x + 20; i++) {
            w = Math.min(w, count(image, i, y - 6, i, y + 6, BLUE));
        }
        return w;
    }

    /** The pixels of the colour asked for in the screen rectangle from (x0, y0) to (x1, y1). */
    static int count(BufferedImage image, int x0, int y0, int x1, int y1, Predicate<Color> colour) {
        int n = 0;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                n += colour.test(new Color(image.getRGB(x, y))) ? 1 : 0;
            }
        }
        return n;
    }
}
