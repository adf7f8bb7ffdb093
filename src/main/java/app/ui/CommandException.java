package app.ui;

/**
 * Thrown when a subsystem has no attribute for a command key, or does not take the given value
 * for it.
 */
public class CommandException extends Exception {

	public CommandException(Object source, CommandKey key, Object argument) {
		// A null argument leaves out the " = value" part of the message.
		super("unsupported attribute " + key + (argument == null ? "" : " = " + argument)
				+ " for " + source);
	}
}
