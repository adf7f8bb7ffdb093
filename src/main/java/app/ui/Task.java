package app.ui;

/**
 * A step that is run later, for instance as the owner of an undo action that is run again when
 * the action is redone. execute reports whether the step succeeded.
 */
public interface Task {
    /**
     * A redo calls it again, so a step must be able to run more than once.
     */
    public boolean execute();
}
