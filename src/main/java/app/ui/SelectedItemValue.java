/*
 * A command argument whose string is the combo box's selected item at the time it is asked.
 */
package app.ui;

class SelectedItemValue extends CommandArgument {

    final SelectableComboBox box;

    SelectedItemValue(SelectableComboBox box) {
		this.box = box;
    }

    public String asString() {
		return (String) box.getSelectedItem();
    }
}
