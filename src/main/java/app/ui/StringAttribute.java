/*
 * A command key for string values. toArgument casts the object to String, so any other type throws
 * ClassCastException. The key counts as compatible with every other key, and accept calls
 * visitString without using val.
 */
package app.ui;

public class StringAttribute extends CommandKey {

	public StringAttribute(int tab, int header, int index, int id) {
		super(tab, header, index, id);
	}

	public StringAttribute(int tab, int header, int index, int id, boolean persistent) {
		super(tab, header, index, id, persistent);
	}

	@Override
	public void accept(ChangeVisitor builder, String val) {
		builder.visitString(this);
	}

	@Override
	public CommandArgument toArgument(Object o) {
		return new StringValue((String)o);
	}

	@Override
	public String getTypeName() {
		return "String";
	}

	@Override
	public boolean isCompatible(CommandKey other) {
		return true;
	}
}
