package app.ui;

import de.telnetec.ports.WindowObserver;

/**
 * Keeps a palette showing the colours of the active window's kernel: when another window becomes
 * active, the palette takes its colour scheme and builds its swatches again.
 */
class Construction implements WindowObserver {

	final PaletteView palette;

	Construction(PaletteView palette) {
		this.palette = palette;
	}

	public void update(ApplicationWindow window) {
		// With no window or no editor, the palette keeps what it shows.
		if (window == null || window.getEditor() == null)
			return;
		ColorScheme scheme = window.getEditor().colorScheme;
		// Compared by identity: the same scheme object again, or a window without a scheme, does
		// not rebuild the swatches.
		if (scheme != null && scheme != palette.model) {
			palette.model = scheme;
			palette.rebuild();
			palette.revalidate();
		}
	}
}
