/*
 * A checked exception that carries only a message; AttributeOwner.setAttribute declares it.
 */
package app.ui;

public class ScriptException extends Exception {
	public ScriptException(String message) {
		super(message);
	}
}
