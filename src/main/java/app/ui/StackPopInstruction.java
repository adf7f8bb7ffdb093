/*
 * Restores the most recently saved vertex as the current state, clears the segment and edge, and
 * restarts at instruction 0; with nothing saved it only marks the interpreter failed.
 */
package app.ui;

import de.telnetec.api.visage.Graph;
import de.telnetec.api.visage.Vertex;

/**
	Instruction that restores the last saved state from the stack.
*/
class StackPopInstruction extends AbstractCommand {

	public static final ToolFactory FACTORY = new ElementFactory();

	public StackPopInstruction(InterpreterState ts, Graph s) {
		super(ts, s);
	}

	@Override
	void step() {
		if (owner.savedStates.isEmpty()) {
			owner.failed=true;
		}
		else {
			owner.currentState = (Vertex) owner.savedStates.pop();
			owner.currentSegment = null;
			owner.currentEdge = null;
			owner.instructionIndex = 0;
		}
	}
}
