/*
 * Holds a public int and an id returned by getKey; synchronized setValue notifies observers when
 * the value changes, or on every call if alwaysNotify was set.
 */
package de.telnetec.toolkit;

import java.util.Observable;

public class ObservableInt extends Observable
        implements KeyObject
{
    public int value;
    public boolean alwaysNotify = false;
    public String myID;

    public ObservableInt(String id, int x) {
        setValue(x);
        myID = id;
    }

    public ObservableInt(String id, int x, boolean aN) {
        // alwaysNotify is set before setValue so the initial value is announced, though no
        // observer can be registered yet.
        alwaysNotify = aN;
        setValue(x);
        myID = id;
    }

    public synchronized void setValue(int x) {
        if (alwaysNotify || x != value) {
            this.value = x;
            setChanged();
            notifyObservers();
        }
    }

    public int getValue() {
        return value;
    }

    public String getKey() { return myID; }

}
