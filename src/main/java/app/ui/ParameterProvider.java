package app.ui;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.ports.Dispatcher;

/**
 * A parameter key that edits its algorithm itself from the text the user entered (for example a
 * key that parses a list), instead of having the text stored and evaluated later.
 */
public interface ParameterProvider {
	void edit(Dispatcher dispatcher, CommandArgument text, Algorithm algorithm)
			throws ScriptException;
}
