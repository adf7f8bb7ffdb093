package de.telnetec;

import static org.junit.Assert.assertEquals;

import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.Settings;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import org.junit.Test;

/**
 * A page's script asks the applet for a value: getValueFromCindyScript runs the expression on the
 * event thread and returns its value to the calling (page) thread.
 */
public class AppletScriptTest {

	@Test
	public void valueOfAnExpressionReachesThePage() {
		Settings.load();
		Fonts.load();
		Dialogs.uiLevel = 1;
		CindyApplet applet = new CindyApplet();
		// the kernel and the view as the applet's initialize makes them (openViewport)
		applet.kernel = Dispatcher.getInstance("page");
		EuclideanPort view = new EuclideanPort();
		view.initWith(applet.kernel);
		view.attachContext(applet.kernel);
		applet.kernel.addPort(view);
		applet.viewport = view;
		// The value comes back as its text, so 3*4 gives "12".
		assertEquals("12", applet.getValueFromCindyScript("3*4"));
	}
}
