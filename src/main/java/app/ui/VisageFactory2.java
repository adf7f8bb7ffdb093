/*
 * A tool factory that ignores its string arguments and returns a new LabelColorUpdater for the
 * given interpreter state and graph.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class VisageFactory2 implements ToolFactory {
	public AbstractCommand create(InterpreterState jump, Graph graphVis, String[] args) {
		return new LabelColorUpdater(jump, graphVis);
	}
}
