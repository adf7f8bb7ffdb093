/*
 * Ignores the parameters and returns a new StackPopInstruction for state and engine.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class ElementFactory implements ToolFactory {
	public AbstractCommand create(InterpreterState state, Graph engine, String[] parameters) {
		return new StackPopInstruction(state, engine);
	}
}
