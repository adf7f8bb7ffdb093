/*
 * Loads an image into the applet's viewport from a URL resolved against the code base, or the
 * class path as fallback; any exception is printed and the job ends without rethrowing.
 */
package de.telnetec;

import app.ui.BaseJob;

import java.net.MalformedURLException;

class LoadBackgroundJob extends BaseJob {
	final String url;
	final CindyApplet applet;
	LoadBackgroundJob(CindyApplet ca, String url) {
		 applet = ca; this.url = url;
	}
	@Override
	public void execute() {
	 try {
	  applet.viewport.loadImageFromUrl(applet.resolveURL(url));
	 } catch (MalformedURLException e) {
	  e.printStackTrace();
	 } catch (Exception e) {
	  e.printStackTrace();
	 }
	}
}
