/*
 * Callback for change notifications, either plain or tied to a command key.
 */
package de.telnetec.geometry;

import app.ui.CommandKey;

public interface ChangeListener2 {

    public abstract void onChange();

    public abstract void onChangeEvent(CommandKey cmd);

}
