package app.ui;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;

import java.util.Vector;

/**
 * Something whose attributes the inspector, the scripts and the file writer read and change
 * through command keys. Its parts (an element's algorithm, behavior and port ...) are subsystems
 * of their own.
 */
public interface Subsystem {

	/** no parts */
	Subsystem[] EMPTY = new Subsystem[0];

	/**
	 * @return the CommandKeys of the attributes of this subsystem
	 */
	Vector getAttributes();

	/**
	 * @return the parts of this subsystem, never null
	 */
	Subsystem[] getSubsystems();

	/**
	 * @throws CommandException if this subsystem has no attribute for the key
	 */
	Object getAttribute(CommandKey key, ValueFormat format) throws CommandException;

	/**
	 * @throws CommandException if this subsystem has no attribute for the key
	 * @throws ScriptException if the value does not convert to the type of the attribute
	 */
	void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException;

	/**
	 * Sets an attribute read from a construction file.
	 */
	void setAttribute(LabeledElement key, LabeledElement value);

	/**
	 * Sets the attribute of the given name (AttributeNames) from its text.
	 */
	void setStringAttribute(String key, String value);

	/**
	 * Lets a ChangeListener2 follow the changes of this subsystem.
	 */
	void addListener(ChangeListener2 listener);

	/**
	 * Takes off a listener added with addListener; a view that goes away must call it, or the
	 * subsystem keeps a reference to it.
	 */
	void removeListener(ChangeListener2 listener);
}
