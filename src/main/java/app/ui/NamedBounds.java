/*
 * Contract for objects that report a name and a bounding rectangle.
 */
package app.ui;

import java.awt.Rectangle;

public interface NamedBounds {

	public String getName();

	public Rectangle getBounds();
}
