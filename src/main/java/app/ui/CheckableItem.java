/*
 * A valued view component with a checked flag and an enabled state, which reports changes of the
 * flag to item listeners.
 */
package app.ui;

import java.awt.event.ItemListener;

/**
 * Item which may be checked (boolean).
 */
public interface CheckableItem extends ViewComponent, Valued {

    public void addItemListener(ItemListener l);

    public boolean isChecked();

    public void setChecked(boolean state);

    public void setEnabled(boolean b);
}
