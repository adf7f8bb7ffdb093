/*
 * A checkbox menu item bound either to a MessageChannel with a target value or to a Setting with a
 * target index; it shows as checked exactly when the bound object holds its target. Selecting the
 * item writes the target into the bound object. The item also observes that object, so changes
 * made by other writers update the check mark. Each public constructor registers the item as item
 * listener, action listener and observer.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBoxMenuItem;

public class OptionMenuItem extends JCheckBoxMenuItem implements ActionListener, ItemListener, Observer {

    private MessageChannel option;
    private Object value;
    private Setting setting;
    private int index;

    private OptionMenuItem() {
    }

    public void actionPerformed(ActionEvent ev) {
        // A null item event skips the write and only restores the check mark from the bound value.
        this.itemStateChanged(null);
    }

    public OptionMenuItem(MessageChannel m, Object value) {
        super();
        // The label is the localized name of the key joined with the value's text.
        this.setLabel(Messages.localizedName(m.getKey() + value));
        m.addObserver(this);
        this.addItemListener(this);
        this.addActionListener(this);
        this.option = m;
        this.value = value;
        // This is an identity comparison: the item is checked only when the channel holds this
        // very object, not merely an equal one.
        this.setState(option.value == this.value);
    }

    public OptionMenuItem(Setting s, int index) {
        super();
        this.setLabel(Messages.localizedName(s.getKey() + index));
        s.addObserver(this);
        this.addItemListener(this);
        this.addActionListener(this);
        this.setting = s;
        this.index = index;
        this.setState(setting.value == this.index);
    }

    public OptionMenuItem(String name, MessageChannel m, Object value) {
        super(name);
        m.addObserver(this);
        this.addItemListener(this);
        this.addActionListener(this);
        this.option = m;
        this.value = value;
        this.setState(option.value == this.value);
    }

    public void itemStateChanged(ItemEvent e) {
        // Only a selection writes the target; a deselect changes nothing, and the re-sync below
        // checks the item again while the value still matches, so clicking a checked item leaves
        // it checked.
        if (e != null && e.getStateChange() == ItemEvent.SELECTED) {
            if (option != null)
                option.setValue(value);
            if (setting != null)
                setting.setValue(index);
        }
        if (option != null)
            this.setState(option.value == this.value);
        if (setting != null)
            this.setState(setting.value == this.index);
    }

    public void update(Observable o, Object arg) {
        // Runs after the observed object changes and derives the check mark again from its new
        // value.
        if (option != null)
            this.setState(option.value == value);
        if (setting != null)
            this.setState(setting.value == this.index);
    }
}
