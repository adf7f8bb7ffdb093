package de.telnetec;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Plays the browser's part for CindyApplet: the applet sits in a window, gets the parameters of
 * its page through this AppletStub, and is initialised and started. The argument names the
 * construction file, relative to the working directory (the code base); the other parameters are
 * those the view reads (ViewPort and EuclideanPort.loadAttributes, GridCoordinates). There is no
 * applet context.
 */
public class AppletExample implements AppletStub {

    private final Properties parameters = new Properties();

    public static void main(String[] args) {
        AppletExample page = new AppletExample();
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
        CindyApplet applet = new CindyApplet();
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
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
