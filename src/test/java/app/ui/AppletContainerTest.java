/*
 * Checks that an AppletContainer built for a local page writes its tag attributes and parameters
 * back out as an applet element, and that it builds the view its parameters describe. The test
 * first loads the settings, then fills in attributes and params, then reads the HTML from toHtml.
 * It then asks for the port and checks its class, size and mesh switch. Only a viewport param that
 * names a port class counts as a Cinderella applet.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ViewPort;

import java.io.File;

import org.junit.Test;

/** The applet of an HTML page (AppletContainer): its tag, and the view it makes. */
public class AppletContainerTest {

	@Test
	public void theAppletTagCarriesItsParametersAndMakesItsView() throws Exception {
		Settings.load();
		AppletContainer applet = new AppletContainer(new File("page.html").toURI().toURL());
		applet.setAppletAttribute("code", "de.telnetec.CindyApplet");
		applet.setAppletAttribute("archive", "cindyrun.jar");
		applet.setAppletAttribute("name", "");
		applet.setParam("viewport", "de.telnetec.ports.EuclideanPort");
		applet.setParam("filename", "hull.cdy");
		// the view's settings, as a page for the applet gives them
		String[] view = { "polar", "false", "snap", "false", "mesh", "true", "axes", "true", "originx", "150", "originy",
				"100", "scale", "25", "deltafactor", "0" };
		// The view array alternates name and value, so the step of 2 pairs view[i] with view[i +
		// 1].
		for (int i = 0; i < view.length; i += 2)
			applet.setParam(view[i], view[i + 1]);
		applet.setParam("width", "300");
		applet.setParam("height", "200");
		String html = applet.toHtml();
		assertTrue(html, html.startsWith("<applet "));
		assertTrue(html, html.contains("code=\"de.telnetec.CindyApplet\""));
		assertTrue(html, html.contains("archive=\"cindyrun.jar\""));
		// an empty attribute is left out
		assertFalse(html, html.substring(0, html.indexOf('>')).contains("name="));
		assertTrue(html, html.contains("<param name=filename value=\"hull.cdy\">"));
		assertTrue(html, html.trim().endsWith("</applet>"));

		assertTrue(applet.isCinderellaApplet());
		// The port's class comes from the viewport param, and its preferred size comes from the
		// width and height params.
		ViewPort port = applet.createPort(null, Dispatcher.getInstance("page-applet"));
		assertTrue(port instanceof EuclideanPort);
		assertEquals(300, port.getPreferredSize().width);
		assertEquals(200, port.getPreferredSize().height);
		// The mesh param of "true" switches on the port's meshEnabled flag.
		assertTrue(((EuclideanPort) port).meshEnabled.value);
		// Pointing viewport at a class that is not a port turns isCinderellaApplet off.
		applet.setParam("viewport", "de.telnetec.CindyApplet");
		assertFalse(applet.isCinderellaApplet());
	}
}
