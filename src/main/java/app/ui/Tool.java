package app.ui;

/**
 * A string attribute that runs as a command (execute) when it is set.
 */
public abstract class Tool extends StringAttribute {

	public Tool(int tab, int header, int index, int id) {
		// The same position numbers as any StringAttribute; what runs when it is set is up to each
		// subclass.
		super(tab, header, index, id);
	}
}
