package de.telnetec.toolkit;

/**
 Receives notifications about a continuous activity, for example one
 started by a slider: when it starts, when its end is prepared and when it ends.
 */
public interface ContinuousEventListener {

    /**
     * Called first, when the continuous activity begins.
     */
    public void startEvent(ContinuousEvent e);

    public void prepareEndEvent(ContinuousEvent e);

    public void endEvent(ContinuousEvent e);
}
