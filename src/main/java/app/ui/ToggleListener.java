/*
 * Switches a text dialog between its large and small input fields. Each action flips the expanded
 * flag, picks the matching field, shows it in the owner dialog and rebuilds the content from the
 * fixed flag and buttons plus the new active field's text.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {

	final TextInputDialog owner;
	
	final boolean flag;
	
	final Button onTarget;
	
	final Button offTarget;

	ToggleListener(TextInputDialog _owner, boolean _flag, Button _onTarget, Button _offTarget) {
		owner = _owner;
		flag = _flag;
		onTarget = _onTarget;
		offTarget = _offTarget;
	}

	public void actionPerformed(ActionEvent e) {

		// The flag and the fields are static, so every dialog shares one expanded mode.
		TextInputDialog.isExpanded = !TextInputDialog.isExpanded;

        TextInputDialog.activeField = TextInputDialog.isExpanded
				? TextInputDialog.largeField
				: TextInputDialog.smallField;

        owner.showField(TextInputDialog.activeField);

        TextInputDialog.buildContent( flag, onTarget, TextInputDialog.activeField.getText(), offTarget );
	}
}
