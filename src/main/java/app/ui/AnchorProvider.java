/*
 * Interface exposing an anchor input handler together with a position and an integer index.
 */
package app.ui;

import java.awt.Point;

public interface AnchorProvider {
    public InputHandler getAnchor();
    public Point        getPosition();
    public int          getIndex();
}
