package de.telnetec.geometry;

import java.util.EventObject;

/**
 * This is the event class, which is fired if an exercise event occured.
 * @see de.telnetec.geometry.ExerciseListener
 * */

public class ExerciseEvent extends EventObject {
    
    // The message
    private String message;
    
    /**
     * Package-visible. Any int is accepted, and no fixed set of values is checked.
     */
    int type;
    
    /**
     * Constructs a ExerciseEvent.
     * @param source the fixed source.
     * @param message the transferred message.
     * @param type the type of this exercise event
     * */
    public ExerciseEvent(Object source, String message, int type) {
        // EventObject throws IllegalArgumentException for a null source.
        super(source);
        setMessage(message);
        setType(type);
    }
    
    /**
     * Gets the type for this message.
     * @return type of this message.
     * */
    public int getType() {
        return type;
    }
    
    
    /**
     * Sets the type of this message.
     * @param v new type
     * */
    public void setType(int v) {
        type = v;
    }
    
    /**
     * Gets the message.
     * @return  the transferred message.
     * */
    public String getMessage() {
        return message;
    }
    
    /**
     * Sets the message.
     * @param v the new message to transfer.
     * */
    public void setMessage(String v) {
        message = v;
    }
    
    /**
     * Return the message as the String output,
     * for debug purpose.
     * @return String representation of the message
     * */
    public String toString() {
        // Throws NullPointerException if message is null.
        return "ExE: "+message.toString();
    }
};
