/*
 * Checks how the views stack and pick elements: polygons under lines, point labels over polygons,
 * hidden points not drawn, and no selection colour on an unselected arc. Each test builds points
 * and algorithm results in a named kernel, updates it, and has paint() attach a fresh view and
 * export its image on the event thread. The tests then map world points to pixels with screen()
 * and either test a pixel's colour or ask the view's draw cache which elements lie under it.
 * idle() is called before reading images so that pending jobs have run.
 */
package de.telnetec.ports;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.algorithms.Arc;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Poly;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The layers of the views: a polygon lies under the lines and points (also under a line made
 * before it) and is picked by a click inside it (also on the sphere); an arc that is not selected shows no selection
 * colour.
 */
public class LayersTest {

    @BeforeClass
    public static void setUpClass() {
        Settings.load();
        Fonts.load();
        Dialogs.uiLevel = 1;
    }

    @Test
    public void polygonsLieUnderLinesAndArePickedInside() throws Exception {
        ViewPort[] views = { new EuclideanPort(), new HyperbolicPort(), new SphericalPort() };
        for (int i = 0; i < views.length; i++) {
            ViewPort view = views[i];
            String name = view.getClass().getSimpleName();
            // world units: 1 in the Euclidean view (25 pixels), 0.08 in the others
            double k = i == 0 ? 1 : 0.08, x0 = i == 0 ? 4 : 0, y0 = i == 0 ? -5 : 0;
            // A distinct name per loop pass, so each view gets its own kernel and construction.
            Dispatcher kernel = Dispatcher.getInstance("layers" + i);
            idle();
            // In the Euclidean pass (k 1, x0 4, y0 -5) q is (-2,-4) and r is (10,-4), so the line
            // is y = -4; it is made before the triangle (-1,-10), (9,-10), (4,0).
            PGElement q = point(kernel, x0 - 6 * k, y0 + k), r = point(kernel, x0 + 6 * k, y0 + k);
            kernel.runAlgorithm(new Join(), new PGElement[] { q, r }, true);
            PGElement polygon = kernel.runAlgorithm(new Poly(), new PGElement[] { point(kernel, x0 - 5 * k, y0 - 5 * k),
                point(kernel, x0 + 5 * k, y0 - 5 * k), point(kernel, x0, y0 + 5 * k) }, true);
            kernel.update();
            BufferedImage image = paint(kernel, view);
            // (x0, y0 + k) lies on the line and inside the triangle; in the Euclidean pass that is
            // (4,-4). The pixel there shows which of the two is painted on top.
            Coordinate onLine = screen(view, new Vec(x0, y0 + k, 1));
            Color c = new Color(image.getRGB((int) onLine.x, (int) onLine.y));
            // the line (blue; dark on the hyperbolic disk), not the light green of the polygon
            assertTrue(name + ": line under the polygon " + c, c.getGreen() < 128);
            // In the Euclidean pass this is (5.5,-8): at y = -8 the triangle spans x from 0 to 8,
            // and the point is well off the line at y = -4, so only the polygon can be hit.
            Coordinate inside = screen(view, new Vec(x0 + 1.5 * k, y0 - 3 * k, 1));
            ElementCollection hits = new ElementCollection();
            view.drawCache.collectFrom(hits, (int) inside.x, (int) inside.y);
            assertTrue(name + ": picked", hits.contains(polygon));
        }
    }

    /**
     * A polygon lies under the labels of the points on it, and a point its appearance hides (as the
     * Area tool hides the anchor of its text) is not drawn.
     */
    @Test
    public void labelsLieOverPolygonsAndHiddenPointsAreNotDrawn() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("labels");
        idle();
        kernel.runAlgorithm(new Poly(), new PGElement[] { point(kernel, -2, -9), point(kernel, 10, -9),
            point(kernel, 4, -1) }, true);
        point(kernel, 2, -6);
        // (6,-6) lies inside the triangle, so a red pixel there could only come from the hidden
        // point.
        point(kernel, 6, -6).getAppearance().setVisible(false);
        kernel.update();
        EuclideanPort view = new EuclideanPort();
        BufferedImage image = paint(kernel, view);
        Coordinate at = screen(view, new Vec(2, -6, 1)), hidden = screen(view, new Vec(6, -6, 1));
        int x = (int) at.x, y = (int) at.y;
        // The label is looked for in the box 7 to 20 pixels right of and above the point, over the
        // polygon's fill.
        assertTrue("label over the polygon", ViewDrawingTest.count(image, x + 7, y - 20, x + 20, y - 7, ViewDrawingTest.RED) > 0);
        assertFalse("hidden point", ViewDrawingTest.RED.test(new Color(image.getRGB((int) hidden.x, (int) hidden.y))));
    }

    @Test
    public void anArcThatIsNotSelectedShowsNoSelectionColour() throws Exception {
        Dispatcher kernel = Dispatcher.getInstance("arc");
        idle();
        PGElement arc = kernel.runAlgorithm(new Arc(), new PGElement[] { point(kernel, 2, -4),
            point(kernel, 6, -8), point(kernel, 10, -4) }, true);
        kernel.update();
        EuclideanPort view = new EuclideanPort();
        BufferedImage image = paint(kernel, view);
        assertFalse(arc.isSelected());
        // Every pixel must differ from the exact selection RGB, not just look similar to it.
        int selection = view.view.getSelection().getRGB(), arcPixels = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                assertNotEquals("selection colour at " + x + "," + y, selection, image.getRGB(x, y));
                Color c = new Color(image.getRGB(x, y));
                // Same rule as ViewDrawingTest.BLUE: blue beats red and green by more than 60. The
                // count guards against the colour check passing on an image where the arc was not
                // drawn at all.
                arcPixels += c.getBlue() - Math.max(c.getRed(), c.getGreen()) > 60 ? 1 : 0;
            }
        }
        assertTrue("the arc is drawn", arcPixels > 100);
    }

    private static PGElement point(Dispatcher kernel, double x, double y) {
        PGElement p = kernel.uiHandler.createPoint(new ArrayList(), new Vec(x, y, 1),
            kernel.construction.getGeometry());
        p.style = ElementStyle.defaultStyle;
        return kernel.addElement(p);
    }

    /** The view wired as Application.addPort does, painted into an image. */
    static BufferedImage paint(Dispatcher kernel, final ViewPort view) throws Exception {
        view.initWith(kernel);
        view.attachContext(kernel);
        kernel.addPort(view);
        kernel.renderElementsTo(view);
        view.setSize(400, 300);
        // Lets the jobs queued by attaching, rendering and resizing run before the image is
        // exported.
        idle();
        // A one-slot array carries the image out of the Runnable, whose captured locals must be
        // effectively final. invokeAndWait blocks until the export on the event thread is done.
        final BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                image[0] = (BufferedImage) view.getExportImage();
            }
        });
        return image[0];
    }

    private static Coordinate screen(ViewPort view, Vec v) {
        Coordinate c = new Coordinate();
        // A false result from toScreen fails the test here, before any pixel is read at c.
        assertTrue(view.toScreen(v, c));
        return c;
    }

    private static void idle() throws Exception {
        de.telnetec.MenusTest.flush();
    }
}
