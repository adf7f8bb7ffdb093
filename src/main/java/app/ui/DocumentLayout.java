package app.ui;

import java.awt.BorderLayout;

/**
 * The layout of a view window: a border layout whose center is the window's view (its document),
 * with the toolbars around it.
 */
class DocumentLayout extends BorderLayout {

	/** the view in the center, or null while there is none */
	public de.telnetec.ports.ViewPort getDocument() {
		// The center component must be a ViewPort; any other component makes the cast fail.
		return (de.telnetec.ports.ViewPort) getLayoutComponent(CENTER);
	}
}
