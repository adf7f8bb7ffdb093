package app.ui;

import java.awt.event.ActionListener;

/**
 * A push button of the user interface (Widgets.createButton, createPlainButton).
 */
public interface Button extends ViewComponent {

	void addActionListener(ActionListener listener);

	void removeActionListener(ActionListener listener);

	/**
	 * The command string that this button's action events carry.
	 */
	void setActionCommand(String command);

	void setEnabled(boolean enabled);

	void setToolTipText(String text);

	String getLabel();
}
