package app.ui;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Empty room of the given width between the inspector's rows.
 */
class Spacer extends JComponent implements ViewComponent {

	private final Dimension size;

	Spacer(int width) {
		// Only the width is the caller's; the height is always 8.
		size = new Dimension(width, 8);
	}

	public Dimension getPreferredSize() {
		// The same object on every call, so a caller that changes it changes the spacer's size.
		return size;
	}
}
