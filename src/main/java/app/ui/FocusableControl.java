/*
 * Declares what a text-bearing view control offers: registering action and focus listeners,
 * enabling it, editing and selecting its text, resetting it and setting its foreground colour.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

/**
	A control that accepts action and focus listeners.
*/
public interface FocusableControl extends ViewPanel, TextBox {

	public void addActionListener(ActionListener l);

	public void removeActionListener(ActionListener l);

	public void setEnabled(boolean b);

	public void addFocusListener(FocusListener l);

	public void reset();
	public String getText();
	public void setText(String text);
	public void setEditable(boolean editable);
	public void selectAll();
	public void setForeground(Color color);

}
