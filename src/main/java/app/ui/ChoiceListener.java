/*
 * When its control fires, records its fixed choice in the caller's one-element result array and
 * hides the dialog. The chosen value is then left in result[0] for the code that supplied the
 * array.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChoiceListener implements ActionListener {
	/**
	 * Only index 0 is ever written, and the array is shared with the caller.
	 */
	final String[] result;
	final String value;
	final DialogWindow dialog;
	ChoiceListener(
		String[] result,
		String value,
		DialogWindow dialog) {
		super();
		this.result = result;
		this.value = value;
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		result[0] = value;
		dialog.setVisible(false);
	}
}
