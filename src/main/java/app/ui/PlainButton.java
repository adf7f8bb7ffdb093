package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;

/**
 * The plain Swing push button of the user interface. As the control of a view's overlay
 * (actions.ActionButtonItem) it is painted by the view and gets the mouse events the view hands
 * on, relative to itself: a release on it, after a press, pushes it.
 */
public class PlainButton extends JButton implements Button, MouseListener, MouseMotionListener {

	public PlainButton(String text) {
		super(text);
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		if (isEnabled() && e.getX() >= 0 && e.getY() >= 0 && e.getX() < getPreferredSize().width
				&& e.getY() < getPreferredSize().height) {
			fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
