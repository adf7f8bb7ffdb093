package de.telnetec.animations;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.FileIO;
import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.actions.ReplayControlsTest;
import de.telnetec.geometry.PointElement;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;


import org.junit.Test;

/**
 * Modes > Simulation arms the simulation; the play and stop controls the view shows in its
 * lower left corner (11 x 12 each, 5 pixels from the edges: play, pause, stop) run it and stop it.
 */
public class SimulationControlsTest {

    Dispatcher kernel;
    EuclideanPort port;

    @Test
    public void playRunsTheSimulationAndStopHaltsIt() throws Exception {
        Settings.load();
        Fonts.load();
        Dialogs.uiLevel = 1;
        kernel = Dispatcher.getInstance("simulationcontrols");
        String file = "Geometry:=Euclidean;\n"
            + "(\"A\"):=FreePoint([0.0,0.0,1.0]);\n"
            + "(\"B\"):=FreePoint([0.0,1.0,1.0]);\n"
            + "(\"a\"):=Segment(\"A\",\"B\");\n"
            + "behavior {Environment(); setParams(1.0,1.0,0.0); addToLevel(1); }\n"
            + "behavior {Spring(); setParams(\"a\",\"A\",\"B\",1.0,1.0,1); addToLevel(2); }\n"
            + "behavior {Mass(); setParams(\"B\",1.0,1.0,false); addToLevel(3); addToLevel(5); }\n";
        // wired as Application.addPort does; the file is opened into the window (File > Open)
        port = new EuclideanPort();
        port.initWith(kernel);
        port.attachContext(kernel);
        kernel.addPort(port);
        kernel.renderElementsTo(port);
        port.createInputListener(kernel);
        port.setSize(400, 300);
        assertEquals(1, FileIO.readProgram(kernel, file, true, new Hashtable()));
        kernel.primaryMode.setValue(kernel.modeRegistry.create("modes.SimulationMode()", null));
        flush();
        assertEquals("armed, not running", 2, kernel.animationsDriver.state.value);

        click(10, 288);
        assertEquals("play", 0, kernel.animationsDriver.state.value);
        long end = System.currentTimeMillis() + 5000;
        while (y() == 1.0 && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertTrue("B falls", y() > 1.0);

        click(32, 288);
        assertEquals("stop", 2, kernel.animationsDriver.state.value);
        double stopped = y();
        Thread.sleep(200);
        flush();
        assertEquals("B rests", stopped, y(), 0.0);
    }

    double y() {
        PointElement b = (PointElement) kernel.geometryManager.getElement("B");
        return b.coordinate.re2 / b.coordinate.re3;
    }

    void click(int x, int y) throws Exception {
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false,
                MouseEvent.BUTTON1));
            flush();
        }
    }

    /** Waits until the job queue is idle, then paints the view (which lays out its controls). */
    void flush() throws Exception {
        ReplayControlsTest.flush(port);
    }
}
