/*
 * Holds a public double and an id, notifying observers when synchronized setValue changes the
 * value, or on every call if the three-argument constructor set alwaysNotify.
 */
package de.telnetec.toolkit;

import java.util.Observable;

public class ObservableDoub extends Observable
        implements KeyObject
{
    public double value;
    public boolean alwaysNotify = false;
    public String myID;

    public ObservableDoub(String id, double x) {
        setValue(x);
        myID = id;
    }

    public ObservableDoub(String id, double x, boolean aN) {
        alwaysNotify = aN;
        setValue(x);
        myID = id;
    }

    public synchronized void setValue(double x) {
        // NaN never equals itself, so setting NaN always notifies.
        if (alwaysNotify || x != value) {
            this.value = x;
            setChanged();
            notifyObservers();
        }
    }

    public double getValue() {
        return value;
    }

}
