package app.ui;

import java.util.EventObject;

/**
 * What a control tells its ElementListener2s when it is pressed, changed or let go (a slider: see
 * Slider.setSource).
 */
public class Event extends EventObject {

    public Event(Object source) {
        // Only the source is kept; EventObject rejects a null source.
        super(source);
    }
}
