/*
 * Event recording the wall-clock time in milliseconds when it was created.
 */
package de.telnetec.toolkit;

import java.util.EventObject;

public class ContinuousEvent extends EventObject {

    public long time;

    public ContinuousEvent(Object source) {
        super(source);
        time = System.currentTimeMillis();
    }
}
