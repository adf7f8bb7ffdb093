package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * The button of a button attribute as an inspector value (ControlBuilder): it shows no value,
 * and a press is handed to the listeners as a change that carries none.
 */
class ButtonValue implements Valued, ActionListener {

    final Button button;
    private final Vector listeners = new Vector();

    ButtonValue(Button button) {
        this.button = button;
        button.addActionListener(this);
    }

    /**
     * A button has no value to show, so values are ignored.
     */
    public void setValue(Object value) {
    }

    public void addListener(PropertyListener listener) {
        listeners.addElement(listener);
    }

    public void actionPerformed(ActionEvent e) {
        // Each listener gets its own new empty argument, so none shares one with another.
        for (int i = 0; i < listeners.size(); i++) {
            ((PropertyListener) listeners.elementAt(i)).onChange(new CommandArgument(), false, null);
        }
    }
}
