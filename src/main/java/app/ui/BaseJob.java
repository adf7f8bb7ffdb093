package app.ui;

/**
 * Job with an empty undo step.
 */
public abstract class BaseJob extends Command {
    /**
     * Undo does nothing, so subclasses need not override it.
     */
    @Override
    public void undo() {}
}
