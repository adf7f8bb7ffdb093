/*
 * Holds a public boolean with an id returned by getKey, and notifies its observers when setValue
 * changes the value, or on every call if alwaysNotify is set; assigning the field directly skips
 * notification.
 */
package de.telnetec.toolkit;

import java.util.Observable;

public class ObservableBool extends Observable
        implements KeyObject
{
    public boolean value;
    public boolean alwaysNotify = false;
    public String myID;

    public ObservableBool(String id, boolean x) {
        setValue(x);
        myID = id;
    }

    public ObservableBool(String id, boolean x, boolean aN) {
        alwaysNotify = aN;
        setValue(x);
        myID = id;
    }

    public void setValue(boolean x) {

        if (alwaysNotify || x != value) {
            this.value = x;
            setChanged();
            notifyObservers();
        }
    }
    public String getKey() { return myID; }
}
