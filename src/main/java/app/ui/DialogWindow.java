/*
 * Dialog contract that mirrors AWT window methods for modality, title, listeners, sizing,
 * placement, visibility and front ordering, so callers can drive a dialog through this interface.
 * Two default methods forward content layout and component adding to inherited methods under other
 * names.
 */
package app.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowListener;

public interface DialogWindow
extends NamedBounds, ToolWindow {
	void setModal(boolean modal);
    void setTitle(String title);
    void addWindowListener( WindowListener listener);
    void removeWindowListener( WindowListener listener);
    void setResizable(boolean r);
    void pack();
    void show();
    void setLocation(Point p);
    void setLocation(int x, int y);
    void toFront();
    /**
     * ChoiceDialogListener closes its dialog through setVisible(false), while HideDialogListener
     * uses the older hide.
     */
    void setVisible(boolean  visible);
    void removeAll();
	void validate();
	Container getParent();
	Dimension getSize();
	boolean isShowing();
	String getName();
	Rectangle getBounds();
	void hide();
    void setAlwaysOnTop(boolean alwaysOnTop);

    /** the same as setLayout3 */
    default void setContentLayout(java.awt.LayoutManager lm) {
        setLayout3(lm);
    }

    /** the same as addComponent */
    default void addContent(String caption, ViewComponent comp) {
        addComponent(caption, comp);
    }
}
