/*
 * A check box menu item kept in step with an AnimationController's boolean value. Toggling the
 * item sets the value, and each observer notification from the controller resets the check state
 * from the value.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBoxMenuItem;

public class OptionMenuItem2 extends JCheckBoxMenuItem implements ItemListener, Observer {

    private AnimationController option;

    private OptionMenuItem2() {}

    public OptionMenuItem2(AnimationController option) {
        addItemListener(this);
        this.option = option;
        option.addObserver(this);
        // The item starts with the controller's current value and its localized key as the label.
        setState(option.value);
        setLabel(Messages.localizedName(option.getKey()));
    }

    public void itemStateChanged(ItemEvent e) {
        // Selected maps to true and deselected to false.
        option.setValue(e.getStateChange() == ItemEvent.SELECTED);
    }

    public void update(Observable o, Object arg) {
        setState(option.value);
    }

}
