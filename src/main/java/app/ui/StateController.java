/*
 * One interpreter step: an empty top vector pops the vector, marker and index stacks together,
 * clears the current segment and edge and advances the instruction; otherwise it jumps to the
 * index on top.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class StateController extends AbstractCommand {

    public static final ToolFactory factory = new Kernel();

	public StateController( InterpreterState interp, Graph history) {
		
		super( interp, history);
	}
	
	@Override
	void step() {
		if( owner.isTopVectorEmpty() ) {
			owner.vectorStack.pop();
			owner.markerStack.pop();
			owner.indexStack.pop();
            owner.currentSegment = null;
            owner.currentEdge = null;
			owner.instructionIndex++;
		}
        else
            owner.instructionIndex = owner.peekIndex();
	}

}
