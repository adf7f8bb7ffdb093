package app.ui;

import java.awt.Rectangle;

/**
 * A key of the on-screen keyboard (Canvas): the text it shows and types, and the listener told
 * when it is pressed.
 */
public class LabelBase {

    private final String text;

    private final ElementListener listener;

    /** where the keyboard shows the key */
    final Rectangle bounds = new Rectangle();

    public LabelBase(String text, ElementListener listener) {
        this.text = text;
        this.listener = listener;
    }

    /** the text shown on the key */
    public String getText() {
        return text;
    }

    /** the text the key types */
    public String getKeyText() {
        return text;
    }

    void press() {
        listener.onElement(this);
    }
}
