package app.ui;

/**
 * Argument whose string value is fixed at construction.
 */
public class StringValue extends CommandArgument {

	private final String value;

	public StringValue(String value) {
		this.value = value;
	}

	@Override
	public String asString() {
		// Only the string form is given here; the other conversions stay as CommandArgument has
		// them.
		return value;
	}
}
