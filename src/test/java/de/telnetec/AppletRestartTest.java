package de.telnetec;

import static org.junit.Assert.*;

import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.controls.Preferences;
import de.telnetec.geometry.PointElement;
import de.telnetec.ports.Dispatcher;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.Properties;


import org.junit.Test;

/**
 * The applet on a page (init, start) shows its file; after a page script moved a point,
 * restart (callable from the page) reads the file again.
 */
public class AppletRestartTest {

    @Test
    public void restartReadsTheFileAgain() throws Exception {
        Settings.load();
        Fonts.load();
        Dialogs.uiLevel = 1;
        File f = File.createTempFile("applet", ".cdy");
        f.deleteOnExit();
        Writer w = new FileWriter(f);
        w.write("//Cindy-2.1\nGeometry:=Euclidean;\n(\"A\"):=FreePoint([1.0,2.0,1.0]);\n");
        w.close();
        final Properties page = new Properties();
        String[] params = { "kernelID", "restart", "filename", f.getName(), "viewport",
            "de.telnetec.ports.EuclideanPort", "polar", "false", "originx", "100", "originy", "100",
            "scale", "20", "deltafactor", "0", "snap", "false", "mesh", "false", "axes", "false" };
        for (int i = 0; i < params.length; i += 2)
            page.setProperty(params[i], params[i + 1]);
        final CindyApplet applet = new CindyApplet();
        final URL base = f.getParentFile().toURI().toURL();
        // the browser's context lists the applets of the page
        final AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { AppletContext.class }, (proxy, method, args) -> method.getName().equals("getApplets")
                ? Collections.enumeration(Collections.singletonList((Applet) applet)) : null);
        applet.setStub(new AppletStub() {
            public String getParameter(String name) {
                return page.getProperty(name);
            }

            public URL getCodeBase() {
                return base;
            }

            public URL getDocumentBase() {
                return base;
            }

            public boolean isActive() {
                return true;
            }

            public AppletContext getAppletContext() {
                return context;
            }

            public void appletResize(int width, int height) {
            }
        });
        applet.setSize(200, 200);
        try {
            applet.init();
            applet.start();
            idle();
            assertArrayEquals(new double[] { 1, 2 }, at(applet.kernel), 1e-9);
            applet.doCindyScript("A.xy = [5, 6]");
            idle();
            assertArrayEquals(new double[] { 5, -6 }, at(applet.kernel), 1e-9);
            applet.restart();
            idle();
            assertArrayEquals(new double[] { 1, 2 }, at(applet.kernel), 1e-9);
            assertEquals(1, applet.kernel.geometryManager.elements.size());
        } finally {
            // init put the settings into applet mode (Settings.setApplet): the desktop's again
            Preferences.setApplet(false);
            Settings.load();
        }
    }

    static double[] at(Dispatcher k) {
        PointElement a = (PointElement) k.geometryManager.getElement("A");
        return new double[] { a.coordinate.re1 / a.coordinate.re3, a.coordinate.re2 / a.coordinate.re3 };
    }

    /** Waits until the job queue and the event thread have run what was posted. */
    static void idle() throws Exception {
        for (int i = 0; i < 3; i++)
            MenusTest.flush();
    }
}
