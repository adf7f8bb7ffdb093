package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the font size value to the size chosen or typed in the combo of presets (ControlBuilder);
 * text that is no number changes nothing.
 */
class FontSizeComboListener implements ActionListener {

    final ControlBuilder owner;
    final ObservableValue value;
    final ComboBoxView combo;

    FontSizeComboListener(ControlBuilder owner, ObservableValue value, ComboBoxView combo) {
        this.owner = owner;
        this.value = value;
        this.combo = combo;
    }

    public void actionPerformed(ActionEvent e) {
        Object item = combo.getSelectedItem();
        // No selected item leaves the value alone.
        if (item == null) {
            return;
        }
        try {
            // The item's text is used, so a preset or typed text both work, e.g. " 12 " sets 12.0.
            value.setValue(Double.parseDouble(item.toString().trim()));
        } catch (NumberFormatException ex) {
            // not a size: the value stays
        }
    }
}
