package app.ui;

/**
 * Argument that holds the text of an attribute as read from a file or a script. Its value is set
 * before each use, so one instance can be handed on again and again; the number and boolean
 * conversions parse the text.
 */
class AttributeBuffer extends CommandArgument {

	private String value;

	void setValue(String value) {
		this.value = value;
	}

	@Override
	public String asString() {
		return value;
	}

	@Override
	public double asDouble() throws ScriptException {
		try {
			// Blanks around the number are ignored. Null text or a bad number both end up as
			// ScriptException.
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			throw new ScriptException("cannot convert " + value + " to double");
		}
	}

	@Override
	public boolean asBoolean() throws ScriptException {
		// Case and surrounding blanks don't count. Any other text, e.g. "1" or "yes", is refused.
		if ("true".equalsIgnoreCase(value.trim())) return true;
		if ("false".equalsIgnoreCase(value.trim())) return false;
		throw new ScriptException("cannot convert " + value + " to boolean");
	}
}
