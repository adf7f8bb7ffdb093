package app.ui;

/**
 * Formula context that must report whether it is active and must implement execute.
 */
public abstract class BaseElement extends Command {
	@Override
	public abstract void execute();
	public abstract boolean isActive();

	/** A task has nothing to undo. */
	@Override
	public void undo() {}
}
