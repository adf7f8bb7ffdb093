package app.ui;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
	A subsystem that exposes its component and its mouse listeners.
 */
public interface InputHandler extends Subsystem {

	ViewComponent getComponent();

	MouseListener getMouseListener();
	MouseMotionListener getMouseMotionListener();

}
