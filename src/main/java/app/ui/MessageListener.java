package app.ui;

/**
 * Receives the messages of the scripts (AssignmentTreeModel): output, warnings, and the start of
 * a new message. An exercise listens to show them to the student.
 */
public interface MessageListener {

	/** a line of output */
	void notifyInfo(String message);

	/** a warning */
	void appendError(String message);

	/** a new message that starts afresh */
	void reportError(String message);
}
