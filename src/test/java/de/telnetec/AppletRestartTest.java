package de.telnetec;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.controls.Preferences;
import de.telnetec.geometry.PointElement;
import de.telnetec.ports.Dispatcher;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.stream.Stream;


import org.junit.Test;

/**
 * The applet on a page (init, start) shows its file; after a page script moved a point,
 * restart (callable from the page) reads the file again.
 */
public class AppletRestartTest {

    @Test
    public void restartReadsTheFileAgain() throws Exception {
        final CindyApplet applet = onPage("(\"A\"):=FreePoint([1.0,2.0,1.0]);\n", "restart");
        try {
            applet.init();
            applet.start();
            idle();
            assertArrayEquals(new double[] { 1, 2 }, at(applet.kernel, "A"), 1e-9);
            applet.doCindyScript("A.xy = [5, 6]");
            idle();
            assertArrayEquals(new double[] { 5, -6 }, at(applet.kernel, "A"), 1e-9);
            applet.restart();
            idle();
            assertArrayEquals(new double[] { 1, 2 }, at(applet.kernel, "A"), 1e-9);
            assertEquals(1, applet.kernel.geometryManager.elements.size());
        } finally {
            // init put the settings into applet mode (Settings.setApplet): the desktop's again
            Preferences.setApplet(false);
            Settings.load();
        }
    }

    /**
     * The page parameters mover, road and animspeed (with autostart) run the mover along its road:
     * P, at distance 3 from M, runs on the circle c around M.
     */
    @Test
    public void moverRunsOnItsRoad() throws Exception {
        assertMoverRunsOnItsRoad("mover", "animspeed", "50");
    }

    /** Without animspeed the mover runs at the normal speed. */
    @Test
    public void moverWithoutASpeedRunsOnItsRoad() throws Exception {
        assertMoverRunsOnItsRoad("nospeed");
    }

    static void assertMoverRunsOnItsRoad(String kernelID, String... speed) throws Exception {
        String[] more = Stream.concat(Stream.of("mover", "P", "road", "c", "autostart", "true"), Stream.of(speed))
            .toArray(String[]::new);
        CindyApplet applet = onPage("(\"M\"):=FreePoint([0.0,0.0,1.0]);\n"
            + "(\"A\"):=FreePoint([3.0,0.0,1.0]);\n(\"c\"):=CircleMP(\"M\",\"A\");\n"
            + "(\"P\"):=FreePoint([0.0,3.0,1.0]);\n", kernelID, more);
        try {
            applet.init();
            applet.start();
            idle();
            double[] start = at(applet.kernel, "P");
            Thread.sleep(500);
            idle();
            double[] now = at(applet.kernel, "P");
            assertNotEquals(start[0], now[0], 1e-3);
            assertEquals(3, Math.hypot(now[0], now[1]), 1e-9);
        } finally {
            applet.kernel.animationsDriver.state.setValue(2);
            Preferences.setApplet(false);
            Settings.load();
        }
    }

    /**
     * The applet on the example's page, with a file of the construction's lines, the view's
     * parameters and more.
     */
    static CindyApplet onPage(String construction, String kernelID, String... more) throws Exception {
        Settings.load();
        Fonts.load();
        Dialogs.uiLevel = 1;
        File f = File.createTempFile(kernelID, ".cdy");
        f.deleteOnExit();
        Writer w = new FileWriter(f);
        w.write("//Cindy-2.1\nGeometry:=Euclidean;\n" + construction);
        w.close();
        AppletExample page = new AppletExample();
        String[] params = { "kernelID", kernelID, "filename", f.getAbsolutePath(), "viewport",
            "de.telnetec.ports.EuclideanPort", "polar", "false", "originx", "100", "originy", "100",
            "scale", "20", "deltafactor", "0", "snap", "false", "mesh", "false", "axes", "false" };
        for (int i = 0; i < params.length; i += 2)
            page.parameters.setProperty(params[i], params[i + 1]);
        for (int i = 0; i < more.length; i += 2)
            page.parameters.setProperty(more[i], more[i + 1]);
        CindyApplet applet = new CindyApplet();
        page.applet = applet;
        applet.setStub(page);
        applet.setSize(200, 200);
        return applet;
    }

    static double[] at(Dispatcher k, String name) {
        PointElement a = (PointElement) k.geometryManager.getElement(name);
        return new double[] { a.coordinate.re1 / a.coordinate.re3, a.coordinate.re2 / a.coordinate.re3 };
    }

    /** Waits until the job queue and the event thread have run what was posted. */
    static void idle() throws Exception {
        for (int i = 0; i < 3; i++)
            MenusTest.flush();
    }
}
