package de.telnetec;

import app.ui.ResourceHost;

import java.awt.Dimension;
import java.net.URL;

/**
 * The applet as the host of its view: the view's attributes are the applet's parameters, files
 * named in them are resolved against the applet's code base, and the view takes the applet's
 * size.
 */
class AppletHost implements ResourceHost {

	final CindyApplet applet;

	AppletHost(CindyApplet applet) {
		this.applet = applet;
	}

	public String getString(String key) {
		// Null when the page has no such parameter.
		return applet.getParameter(key);
	}

	public URL getResourceURL() {
		return applet.getCodeBase();
	}

	public Dimension getSize() {
		return applet.getSize();
	}
}
