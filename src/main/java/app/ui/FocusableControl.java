package app.ui;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

/**
	A control that accepts action and focus listeners.
*/
public interface FocusableControl extends UIControl {

	public void addActionListener(ActionListener l);

	public void setEnabled(boolean b);

	public void addFocusListener(FocusListener l);

	public void reset();

}
