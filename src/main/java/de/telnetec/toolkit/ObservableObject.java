package de.telnetec.toolkit;

import java.util.Observable;

public class ObservableObject extends Observable implements KeyObject
{
    public Object value;
    public String myID;
    public boolean doAlwaysNotify = false;

    /**
     * Will this Observable always produce messages
     * even if someone attempts to set the value
     * to its current value.
     *
     * This can be a problem if you are too lazy
     * to do +1 statements for HistoryActions
     */
    public ObservableObject(String id, boolean alwaysNotify) {
        this.doAlwaysNotify = alwaysNotify;
        setValue(null);
        myID = id;
    }

    public ObservableObject(String id) {
        setValue(null);
        myID = id;
    }

    public void setValue(Object x) {
        // Values are compared by reference, not equals, so an equal but distinct object still
        // notifies.
        if (doAlwaysNotify || x != value)
            {
                this.value = x;
                setChanged();
                notifyObservers();
            }
    }

    /**
     * Observers are not told, so a RadioMenuItem showing this value keeps its old state until the
     * next notifying set.
     */
    public void setValueNoNotify(Object x) {
      value = x;
    }
    
    public String getKey() { return myID; }

    public Object getValue() { return value; }
}
