package de.telnetec.controls;

import java.util.Observable;

/**
*    An observable int.
*/
public class ObservableInt extends Observable implements KeyObject
{

    /**
    * The stored int value.
    */
    public int value;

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
    public ObservableInt(String myID,int initialValue) {
        // value starts at 0, so an initial 0 without alwaysNotify does not notify.
        setValue(initialValue);
        this.myID=myID;
    }

    /**
    * Creates a new broadcaster.
    */
    public ObservableInt(String myID,int initialValue,boolean anyway) {
        alwaysNotify=anyway;
        setValue(initialValue);
        this.myID=myID;
    }

    /**
    * Sets the new value and informs the observers.
    */
    public final synchronized void setValue(int o) {
        // Being synchronized, the observers run while this object's lock is held.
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
