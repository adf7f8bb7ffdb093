package de.telnetec;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.applet.AppletStub;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import app.ui.SystemBrowser;

import javax.swing.JFrame;

/**
 * Plays the browser's part for CindyApplet: the applet sits in a window, gets the parameters of
 * its page through this AppletStub, and is initialised and started. The argument names the
 * construction file, relative to the working directory (the code base); each further argument
 * NAME=VALUE is a page parameter (e.g. mover, road and animspeed), set over the defaults the view
 * reads (ViewPort and EuclideanPort.loadAttributes, GridCoordinates). As the browser's context it
 * lists the one applet of the page, shows status lines on standard error and documents in the
 * system browser.
 */
public class AppletExample implements AppletStub, AppletContext {

    final Properties parameters = new Properties();

    Applet applet;

    public static void main(String[] args) {
        AppletExample page = new AppletExample();
        // The defaults are set before the arguments are read, so a NAME=VALUE argument overrides
        // them.
        page.parameters.setProperty("kernelID", "example");
        page.parameters.setProperty("filename", args.length > 0 ? args[0] : "construction.cdy");
        page.parameters.setProperty("viewport", "de.telnetec.ports.EuclideanPort");
        page.parameters.setProperty("polar", "false");
        page.parameters.setProperty("originx", "250");
        page.parameters.setProperty("originy", "250");
        page.parameters.setProperty("scale", "25");
        page.parameters.setProperty("deltafactor", "0");
        page.parameters.setProperty("snap", "false");
        page.parameters.setProperty("mesh", "false");
        page.parameters.setProperty("axes", "true");
        for (int i = 1; i < args.length; i++) {
            // Every further argument must contain '=': with none, indexOf gives -1 and
            // substring(0, -1) throws.
            int eq = args[i].indexOf('=');
            // Split at the first '=', so a=b=c sets a to "b=c".
            page.parameters.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        CindyApplet applet = new CindyApplet();
        page.applet = applet;
        // The stub must be set before init, since getParameter and getCodeBase go through it.
        applet.setStub(page);
        JFrame frame = new JFrame("CindyApplet");
        frame.getContentPane().add(applet);
        frame.setSize(500, 500);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        applet.init();
        applet.start();
    }

    public String getParameter(String name) {
        return parameters.getProperty(name);
    }

    public URL getCodeBase() {
        try {
            // The working directory exists as a directory, so its URI ends in '/' and relative
            // names resolve inside it.
            return new File(".").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public boolean isActive() {
        return true;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * The frame fixes the size; resize requests are ignored.
     */
    public void appletResize(int width, int height) {
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public Applet getApplet(String name) {
        // Lookup by name finds nothing; only getApplets lists the applet.
        return null;
    }

    public void showStatus(String status) {
        System.err.println(status);
    }

    public void showDocument(URL url) {
        try {
            SystemBrowser.open(url.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDocument(URL url, String target) {
        // The target frame is ignored; every document goes to the system browser.
        showDocument(url);
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        // Null, not an empty iterator: there are no streams.
        return null;
    }
}
