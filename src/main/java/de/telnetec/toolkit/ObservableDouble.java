/*
 * Holds a public double with an id returned by getKey, notifying observers when synchronized
 * setValue changes it or alwaysNotify is set; NaN always counts as a change because NaN != NaN.
 */
package de.telnetec.toolkit;

import java.util.Observable;

public class ObservableDouble extends Observable
        implements KeyObject
{
    public double value;
    public boolean alwaysNotify = false;
    public String myID;

    public ObservableDouble(String id, double x) {
        setValue(x);
        myID = id;
    }

    public synchronized void setValue(double x) {
        if (alwaysNotify || x != value) {
            this.value = x;
            setChanged();
            notifyObservers();
        }
    }

    public double getValue() {
        return value;
    }

    public String getKey() { return myID; }

}
