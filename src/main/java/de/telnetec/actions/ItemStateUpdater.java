/*
 * Keeps a group of dialog controls consistent with two check boxes whenever an observed item
 * changes state.
 */
package de.telnetec.actions;

import app.ui.Button;
import app.ui.CheckableItem;
import app.ui.FocusableControl;
import app.ui.SelectionControl;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateUpdater implements ItemListener {
	final FocusableControl textField;
	final CheckableItem checkBox;
	final Button button;
	final SelectionControl choice;
	final CheckableItem enableCheckBox;
	final FocusableControl secondTextField;
	final Button secondButton;
	final CreateGraphAlgorithm algorithm;

	ItemStateUpdater(CreateGraphAlgorithm algorithm, FocusableControl textField, CheckableItem checkBox, Button button,
			SelectionControl choice, CheckableItem enableCheckBox, FocusableControl secondTextField, Button secondButton) {
		this.algorithm = algorithm;
		this.textField = textField;
		this.checkBox = checkBox;
		this.button = button;
		this.choice = choice;
		this.enableCheckBox = enableCheckBox;
		this.secondTextField = secondTextField;
		this.secondButton = secondButton;
	}

	/**
	 * Every state is recomputed from the two boxes, not from the event, so the outcome does not
	 * depend on which item changed. With checkBox on, the first field and button are enabled, the
	 * choice is disabled and enableCheckBox becomes usable; the second field and button also need
	 * enableCheckBox on. With checkBox off, only the choice is enabled, whatever enableCheckBox
	 * shows.
	 */
	public void itemStateChanged(ItemEvent ie) {
		textField.setEditable(checkBox.isChecked());
		textField.setEnabled(checkBox.isChecked());
		button.setEnabled(checkBox.isChecked());
		choice.setEnabled(!checkBox.isChecked());
		enableCheckBox.setEnabled(checkBox.isChecked());
		secondTextField.setEditable(checkBox.isChecked() && enableCheckBox.isChecked());
		secondTextField.setEnabled(checkBox.isChecked() && enableCheckBox.isChecked());
		secondButton.setEnabled(checkBox.isChecked() && enableCheckBox.isChecked());
	}

}
