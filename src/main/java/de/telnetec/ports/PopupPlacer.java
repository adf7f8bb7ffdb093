package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Coordinate;

import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Places a popup menu next to the elements it is about, so that it does not cover them.
 */
public class PopupPlacer {

	private PopupPlacer() {
	}

	/**
	 * Moves the menu to the right of the first point among the elements, on the screen.
	 */
	public static void place(Dispatcher d, JPopupMenu menu, PGElement[] elements, ViewPort view) {
		// hitTest writes the point's view position into c. When no element is a point that the
		// view hits, the menu keeps its old location.
		Coordinate c = new Coordinate();
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] instanceof PointElement
					&& view.hitTest(((PointElement) elements[i]).coordinate, c)) {
				// The 10-pixel shift to the right keeps the menu's corner off the point.
				Point p = new Point((int) c.x() + 10, (int) c.y());
				SwingUtilities.convertPointToScreen(p, view);
				menu.setLocation(p);
				return;
			}
		}
	}
}
