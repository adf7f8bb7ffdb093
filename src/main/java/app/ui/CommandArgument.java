package app.ui;

import java.awt.Color;

/**
	A value passed to a command. Subclasses override the
	conversions they support; the others throw.
*/
public class CommandArgument {
	
	public String asString() throws ScriptException {
		throw new ScriptException("cannot convert "+this+" to String");
	}
	
	public int asInt() throws ScriptException {
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. Subclasses that override
		// only asDouble get asInt from it.
		return (int) asDouble();
	}
	
	public double asDouble() throws ScriptException {
		throw new ScriptException("cannot convert "+this+" to double");
	}
	
	public boolean asBoolean() throws ScriptException {
		throw new ScriptException("cannot convert "+this+" to boolean");
	}

	public Color asColor() throws ScriptException {
		throw new ScriptException("cannot convert " + this + " to color");
	}

	/** the same as asInt */
	public int intValue() throws ScriptException {
		return asInt();
	}

	/** the same as asDouble */
	public double doubleValue() throws ScriptException {
		return asDouble();
	}

	/** the same as asDouble */
	public double realValue() throws ScriptException {
		return asDouble();
	}

	/** the same as asDouble */
	public double getDouble() throws ScriptException {
		return asDouble();
	}

	/** the same as asBoolean */
	public boolean booleanValue() throws ScriptException {
		return asBoolean();
	}

	/** the same as asBoolean */
	public boolean getBoolean() throws ScriptException {
		return asBoolean();
	}

	/** the same as asString */
	public String stringValue() throws ScriptException {
		return asString();
	}

	/** the same as asString */
	public String getString() throws ScriptException {
		return asString();
	}

	/** a text field that holds this value as text (MultiAddParameter reads a parameter from it) */
	public FocusableControl getInputField() throws ScriptException {
		return new ValueField(asString(), 20);
	}
	
}
