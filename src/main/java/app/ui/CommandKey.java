package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * Names one attribute of a Subsystem. The tab, the header within the tab and the index place the
 * attribute in the inspector; the id names it (AttributeNames) and is what the subsystems switch
 * on. A persistent attribute is written to construction files.
 */
public abstract class CommandKey {

	private final int tab;
	private final int header;
	private final int index;
	private final int id;
	private final boolean persistent;

	/**
	 * Keys made this way are not persistent, so they are not written to construction files.
	 */
	public CommandKey(int tab, int header, int index, int id) {
		this(tab, header, index, id, false);
	}

	public CommandKey(int tab, int header, int index, int id, boolean persistent) {
		this.tab = tab;
		this.header = header;
		this.index = index;
		this.id = id;
		this.persistent = persistent;
	}

	public int getId() {
		return id;
	}

	/** the id */
	public int getCode() {
		return id;
	}

	/** the id */
	public int getIndex() {
		// Gives the id, not the index passed in; the position within the heading is getSortOrder.
		return id;
	}

	/** the inspector tab that shows the attribute */
	public int getTab() {
		return tab;
	}

	/** the heading within the tab under which the attribute is shown */
	public int getHeaderId() {
		return header;
	}

	/** the position within the heading */
	public int getSortOrder() {
		return index;
	}

	public boolean isPersistent() {
		return persistent;
	}

	/** the name scripts and files use for the attribute */
	public String getName() {
		return AttributeNames.nameOf(id);
	}

	public String getLabel() {
		return getName();
	}

	/**
	 * Calls the visitor method for the kind of this key; name is the localized name of the
	 * attribute.
	 */
	public abstract void accept(ChangeVisitor v, String name);

	/**
	 * Wraps a value as read from a subsystem (Boolean, Integer, Double, String ...) into the
	 * argument that sets it again.
	 */
	public CommandArgument toArgument(Object value) {
		// Keys that carry a value override this; the plain key rejects every value.
		throw new IllegalArgumentException(this + " takes no value");
	}

	/**
	 * Runs the key as a command on the subsystem. The plain key does nothing and returns false.
	 */
	public boolean execute(Dispatcher dispatcher, CommandArgument arg, Subsystem target)
			throws ScriptException {
		return false;
	}

	/** the text of a value of this key */
	public String format(CommandArgument value) {
		try {
			return value.asString();
		} catch (ScriptException ex) {
			// format never throws: a value that cannot be read as text shows as "<error>".
			return "<error>";
		}
	}

	public abstract String getTypeName();

	/**
	 * Whether a value of the other key may be given to this one.
	 */
	public boolean isCompatible(CommandKey other) {
		// Only keys of exactly the same class match; a subclass is not compatible with its parent
		// class. A null other throws.
		return getClass() == other.getClass();
	}

	public boolean isSupported() {
		return true;
	}

	public boolean isEditable() {
		return true;
	}

	@Override
	public String toString() {
		// For example, type name "Color" and id 7 give "Color#7".
		return getTypeName() + "#" + id;
	}
}
