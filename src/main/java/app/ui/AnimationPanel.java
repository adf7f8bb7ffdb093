package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

/**
 * A check box bound to an on/off switch of the program (an AnimationController): it shows the
 * switch and sets it when clicked. Its text is the localized name of the switch's key, its tool
 * tip the key's .tooltip text.
 */
public class AnimationPanel extends CheckBoxWidget implements Observer, ItemListener {
    final AnimationController controller;

    public AnimationPanel(AnimationController controller) {
        super(Messages.localizedName(controller.getKey()));
        setToolTipText(Messages.lookupOr(controller.getKey() + ".tooltip", null));
        this.controller = controller;
        // The box takes the switch's value before the item listener is added, so this first
        // setting is not handed back to the switch.
        setChecked(controller.value);
        controller.addObserver(this);
        addItemListener(this);
    }

    public void update(Observable o, Object arg) {
        // The box is set only when it differs, so an update caused by its own click writes nothing
        // back.
        if (isChecked() != controller.value) {
            setChecked(controller.value);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // Only a real change is passed on, so the observer call it causes finds the box already
        // equal.
        if (controller.value != isChecked()) {
            controller.setValue(isChecked());
        }
    }
}
