package app.ui;

import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;

import java.util.Stack;
import java.util.Vector;

/**
	The current state of the Turtle interpreter plus some 
	utility methods to do simple operations.
*/
class InterpreterState {

	private static final Logger log = Logger.getLogger("de.telnetec.api.turtle.TurtleState");

	/**
		A Stack with saved states.
	*/
	Stack savedStates = new Stack();


	/**
		The current state of the interpreter.
	*/
	Vertex currentState;

	/**
		The segment we came from, or null.
	*/
	UndirectedEdge currentSegment = null;  

	/**
		If we are currently on an edge, the next point we follow, null otherwise.
	*/
	Vertex currentEdge = null;

	/**
		The instruction index we are currently at.
	*/
	int instructionIndex = 0;

	/**
		Whether something failed and we stopped previously
		and therefore wait.
	*/
	boolean failed = false;

    /**
     * The indices in the index stack.
     */
    Stack indexStack = new Stack();


	/** Holds the vectors of the foreach loops */
	Stack vectorStack = new Stack();

    /** Holds the next-instructions of the foreach loops */
    Stack markerStack = new Stack();


	
	private AbstractCommand[] instructions;

	public void setInstructions(AbstractCommand[] instructions) {
		this.instructions = instructions;
	}	





    /**
     * Reads the top of indexStack without removing it. The stack must be non-empty and hold
     * Integer entries, or peek or the cast throws.
     */
    public int peekIndex() {
        return ((Integer)indexStack.peek()).intValue();    
    }

    /**
     * The top of vectorStack must be a Vector. An empty stack throws EmptyStackException.
     */
    public boolean isTopVectorEmpty(){
        return ((Vector)vectorStack.peek()).isEmpty();        
    }


	
	/**
		Checks whether currentEdge is non-null. If it is,
		a boolean 'true' is returned. If it is not, the TurtleState
		is marked as failed, an error is written to the log, and
		'false' is returned.
	*/
	public boolean checkCurrentEdge() {
		if (currentEdge == null) {
			// Setting failed makes the interpreter wait instead of continuing with a missing edge.
			failed = true;
			log.error("keine aktuelle kante");
			return false;
		}
		return true;
	}


	/**
		Like checkCurrentEdge, but checks for currentSegment.
	*/
	public boolean checkCurrentSegment() {
		if (currentSegment == null) {
			failed = true;
			log.error("keine aktuelle kante");
			return false;
		}
		return true;
	}


	public InterpreterState() {
		
	}

	
    /**
        Scans the instructions vector to find the next Marker.
        instructionIndex is incremented to after that marker.
    */
    public void skipPastNextMarker() {
       // Needs a MarkerCommand at or after instructionIndex. If the current instruction is already
       // a marker, the index only moves one past it.
       while ( ! (instructions[instructionIndex] instanceof MarkerCommand))
           instructionIndex++;
        instructionIndex++;
    }

}
