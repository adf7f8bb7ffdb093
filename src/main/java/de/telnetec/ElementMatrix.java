package de.telnetec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

/**
 * Makes the provider line under an applet's error text a link: a click shows the provider's
 * page through the browser that hosts the applet.
 */
class ElementMatrix extends MouseAdapter {

	static final String PROVIDER_PAGE = "http://geometry.example";

	final ErrorDialogTask task;

	ElementMatrix(ErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			// Any failure here, such as a missing applet context or a bad URL, is only printed and
			// the click then does nothing.
			task.applet.getAppletContext().showDocument(new URL(PROVIDER_PAGE));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
