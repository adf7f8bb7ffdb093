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
	
}
