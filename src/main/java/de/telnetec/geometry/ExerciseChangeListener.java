package de.telnetec.geometry;

import java.util.EventListener;

/**
 * Interface for listeners in the editor, that react on an
 * change of an element names.
 */
public interface ExerciseChangeListener extends EventListener {
    /**
     * Called from exercise automatically, when element names are changing
     * and exercise uses elements.
     *
     * <p>
     * Used to update labels in exercise editor, when element names
     * are changed.
     */
    public void labelChange();
}
