package de.telnetec.controls;

import java.util.Observable;

/**
* An observable untyped value, broadcast to all observers when it changes.
*/

public class ObservableObject extends Observable implements KeyObject
{

    /**
    * The stored value.
    */
    public Object value;

    /**
    * The key, under which one may find this objects title or icon.
    */
    public String myID;

    /**
    * Set the following variable to true if you want the setValue to be notified 
    * even if the new value equals the old one.
    */
    public boolean alwaysNotify=false;

    /**
    * Creates a new broadcaster.
    */
    public ObservableObject(String myID,boolean anyway) {
        // value is already null, so this call notifies only when alwaysNotify is set.
        alwaysNotify=anyway;
        setValue(null);
        this.myID=myID;
    }

    /**
    * Creates a new broadcaster.
    */
    public ObservableObject(String myID) {
        setValue(null);
        this.myID=myID;
    }

    /**
    * Sets the new value and informs the observers.
    */
    public final void setValue(Object o) {
        // Compares by identity, not equals: a distinct but equal object still counts as a change.
        if(alwaysNotify || o!=value){
            value = o;
            setChanged();
            notifyObservers();
        }
    }

    /**
    * Returns this objects key, being defined in the GUIStrings.
    */
    public final String getKey() {
        return myID;
    }
}
