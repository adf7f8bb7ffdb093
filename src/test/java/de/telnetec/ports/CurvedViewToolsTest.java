package de.telnetec.ports;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.actions.ReplayControlsTest;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Coordinate;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;


import org.junit.Test;

/**
 * The tools in the hyperbolic and the spherical view, as a user works there: a click of Add a
 * Point puts a point under the mouse, Move drags it to where the mouse lets go, and clicks on two
 * lines give their intersection, and a selection rectangle across a line picks it.
 */
public class CurvedViewToolsTest {

    Dispatcher kernel;
    ViewPort port;

    @Test
    public void pointsAndIntersectionsByMouseInEachCurvedView() throws Exception {
        Settings.load();
        Fonts.load();
        Dialogs.uiLevel = 1;
        // Each view gets its own new Dispatcher below, so nothing from the previous view carries
        // over.
        ViewPort[] views = { new HyperbolicPort(), new SphericalPort() };
        for (int i = 0; i < views.length; i++) {
            String name = views[i].getClass().getSimpleName();
            // wired as Application.addPort does
            kernel = new Dispatcher();
            port = views[i];
            port.initWith(kernel);
            port.attachContext(kernel);
            kernel.addPort(port);
            port.createInputListener(kernel);
            port.addDockingStrategy(kernel);
            port.setSize(400, 300);
            flush();
            use("modes.SingleAdd()");
            mouse(MouseEvent.MOUSE_PRESSED, 250, 180);
            mouse(MouseEvent.MOUSE_RELEASED, 250, 180);
            assertOnScreen(name + " added", 250, 180);

            use("modes.Move()");
            mouse(MouseEvent.MOUSE_PRESSED, 250, 180);
            mouse(MouseEvent.MOUSE_DRAGGED, 255, 150);
            mouse(MouseEvent.MOUSE_DRAGGED, 260, 120);
            mouse(MouseEvent.MOUSE_RELEASED, 260, 120);
            assertOnScreen(name + " moved", 260, 120);
            // Move must shift point "A" without making a new element.
            assertEquals(name, 1, kernel.geometryManager.elements.size());

            // two lines through the middle of the view (straight there in both models), then a
            // click on each of them
            use("modes.MultiAdd(algorithms.Join)");
            // The two lines cross at (200, 150), the screen spot that the intersection test at the
            // end of this block expects.
            drag(150, 150, 250, 150);
            drag(200, 100, 200, 200);
            use("modes.DefineIntersection()");
            // Each click lies on one line only, 25 pixels from the crossing: (175, 150) on the
            // horizontal line, (200, 125) on the vertical one.
            mouse(MouseEvent.MOUSE_PRESSED, 175, 150);
            mouse(MouseEvent.MOUSE_RELEASED, 175, 150);
            mouse(MouseEvent.MOUSE_PRESSED, 200, 125);
            mouse(MouseEvent.MOUSE_RELEASED, 200, 125);
            PointElement meet = (PointElement) kernel.geometryManager.elements.lastElement();
            assertEquals(name, "Meet", meet.algorithm.getClass().getSimpleName());
            assertOnScreen(name + " meet", meet, 200, 150);

            // a rectangle across the first line, holding no point, selects the line
            use("modes.Select()");
            // The rectangle spans x 160 to 170 and y 140 to 160. It crosses y = 150 of the first
            // line but holds neither of its ends (150 and 250), so only that line, named "a", is
            // picked.
            drag(160, 140, 170, 160);
            assertEquals(name, "[\"a\"]", kernel.geometryManager.getSelectedList().toString());
        }
    }

    void drag(int x0, int y0, int x1, int y1) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
    }

    /**
     * "A" is the first point added by the test.
     */
    void assertOnScreen(String what, int x, int y) {
        assertOnScreen(what, (PointElement) kernel.geometryManager.getElement("A"), x, y);
    }

    void assertOnScreen(String what, PointElement a, int x, int y) {
        Coordinate screen = new Coordinate();
        assertTrue(what, port.toScreen(a.coordinate, screen));
        assertEquals(what, x, screen.x, 1e-6);
        assertEquals(what, y, screen.y, 1e-6);
    }

    void use(String mode) throws Exception {
        kernel.primaryMode.setValue(kernel.modeRegistry.create(mode, null));
        flush();
    }

    void mouse(int id, int x, int y) throws Exception {
        // The button is held on press and drag but no longer down on release, so the release
        // carries no modifier.
        port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
            MouseEvent.BUTTON1));
        // Flushing after every event lets the mode handle one event before the next arrives.
        flush();
    }

    /** Waits until the job queue is idle, then paints the view (its element views follow). */
    void flush() throws Exception {
        ReplayControlsTest.flush(port);
    }
}
