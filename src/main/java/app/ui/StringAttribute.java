package app.ui;

public class StringAttribute extends CommandKey {

	public StringAttribute(int j, int type, int depConstant, int deriv) {
		super(j, type, depConstant, deriv);
	}

	public StringAttribute(int j, int type, int depConstant, int deriv, boolean toR) {
		super(j, type, depConstant, deriv, toR);
	}

	@Override
	public void accept(ChangeVisitor builder, String val) {
		// val is not passed on; the visitor only receives this key.
		builder.visitString(this);
	}

	@Override
	public CommandArgument toArgument(Object o) {
		// A non-String argument throws ClassCastException.
		return new StringValue((String)o);
	}

	@Override
	public String getTypeName() {
		return "String";
	}

	@Override
	public boolean isCompatible(CommandKey other) {
		// Every other key counts as compatible.
		return true;
	}
}
