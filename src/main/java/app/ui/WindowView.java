/*
 * Top-level window view with icon, window listeners, disposal and raising.
 */
package app.ui;

import java.awt.Image;
import java.awt.event.WindowListener;

public interface WindowView extends TopLevelView  {
    void setIconImage(Image iconImage);
    void addWindowListener(WindowListener windowListener);
    void dispose();
    void toFront();
}
