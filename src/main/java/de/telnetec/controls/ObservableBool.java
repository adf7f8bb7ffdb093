package de.telnetec.controls;

import java.util.Observable;

/**
*   An observable boolean: setValue stores the new value and
*   notifies the observers if it changed.
*/
public class ObservableBool extends Observable implements KeyObject
{

    /**
    * The stored boolean value.
    */
    public boolean value;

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
    public ObservableBool(String myID,boolean initialValue){
        // No observers exist yet. Since value starts false, an initial false without alwaysNotify
        // does not notify.
        setValue(initialValue);
        this.myID=myID;
    }

    /**
    * Creates a new broadcaster.
    */
    public ObservableBool(String myID,boolean initialValue,boolean anyway) {
        // alwaysNotify is set first so that it already governs the initial setValue.
        alwaysNotify=anyway;
        setValue(initialValue);
        this.myID=myID;
    }

    /**
    * Sets the new value and informs the observers.
    */
    public final void setValue(boolean o) {
        // Notifies only when the value changes, unless alwaysNotify is set.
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
