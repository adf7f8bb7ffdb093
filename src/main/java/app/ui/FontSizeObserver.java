package app.ui;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the font size value in the combo of presets (ControlBuilder): whole sizes without a
 * fraction, as the presets are written.
 */
class FontSizeObserver implements Observer {

    final ControlBuilder owner;
    final ComboBoxView combo;
    final ObservableValue value;

    FontSizeObserver(ControlBuilder owner, ComboBoxView combo, ObservableValue value) {
        this.owner = owner;
        this.combo = combo;
        this.value = value;
    }

    public void update(Observable o, Object arg) {
        double d = value.getValue();
        combo.setText(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
    }
}
