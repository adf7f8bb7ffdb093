package app.ui;

/**
 * An attribute that takes one of a list of options, chosen in a combo box. The value is the
 * option itself (a Messages key, as the subsystems read and give it); a subsystem leaves a value
 * that is none of its options unapplied.
 */
public class OptionList extends CommandKey {

	private final String[] options;

	public OptionList(int tab, int header, int index, int id, String[] options) {
		this(tab, header, index, id, options, false);
	}

	public OptionList(int tab, int header, int index, int id, String[] options, boolean persistent) {
		super(tab, header, index, id, persistent);
		this.options = options;
	}

	/** the Messages keys of the options */
	public String[] getOptions() {
		return options;
	}

	@Override
	public void accept(ChangeVisitor v, String name) {
		v.visitOptionList(this);
	}

	@Override
	public CommandArgument toArgument(Object value) {
		return new StringValue(String.valueOf(value));
	}

	@Override
	public String getTypeName() {
		return "Option";
	}
}
