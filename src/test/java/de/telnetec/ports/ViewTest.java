/*
 * Checks that each of three view models, Euclidean, hyperbolic and spherical, maps a screen pixel
 * to the world and back to the same pixel after being sized, and that the triangular mesh
 * attribute is readable both as a field and as an attribute.
 */
package de.telnetec.ports;

import static org.junit.Assert.*;

import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Point;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The views map a world point to the screen and a screen point back to the world, each in its
 * model: Euclidean (plane), hyperbolic (Poincare disc), spherical.
 */
public class ViewTest {

    @BeforeClass
    public static void setUpClass() {
        // Loaded once, before any view is built.
        Settings.load();
        Fonts.load();
    }

    @Test
    public void viewsMapPointsToTheScreenAndBack() throws Exception {
        ViewPort[] views = { new EuclideanPort(), new HyperbolicPort(), new SphericalPort() };
        // A fresh kernel that all three views are attached to and added to in turn.
        Dispatcher kernel = new Dispatcher();
        for (int i = 0; i < views.length; i++) {
            ViewPort view = views[i];
            view.initWith(kernel);
            view.attachContext(kernel);
            kernel.addPort(view);
            view.setSize(400, 300);
            // invokeAndWait returns only after the events queued before it have run, so the resize
            // has been handled before converting.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // the view follows its new size on the event thread (ResizeListener)
                }
            });
            Vec world = new Vec();
            // The round trip starts at pixel (230, 120) and must come back to it within 1e-6.
            view.convertFromPoint(new Point(230, 120), world);
            Coordinate screen = new Coordinate();
            assertTrue(view.getClass().getSimpleName(), view.toScreen(world, screen));
            assertEquals(view.getClass().getSimpleName(), 230, screen.x, 1e-6);
            assertEquals(view.getClass().getSimpleName(), 120, screen.y, 1e-6);
        }
    }

    @Test
    public void triangularMeshAttributeSwitchesTheTriangularMesh() throws Exception {
        EuclideanPort view = new EuclideanPort();
        view.setAttribute(EuclideanPort.tmeshProperty, EuclideanPort.tmeshProperty.toArgument(Boolean.TRUE));
        assertTrue(view.tmeshEnabled.value);
        // With the triangular mesh set, the plain mesh reads false, both as the field and through
        // getAttribute.
        assertFalse(view.meshEnabled.value);
        assertEquals(Boolean.TRUE, view.getAttribute(EuclideanPort.tmeshProperty, ValueFormat.TEXT));
        assertEquals(Boolean.FALSE, view.getAttribute(EuclideanPort.meshProperty, ValueFormat.TEXT));
    }
}
