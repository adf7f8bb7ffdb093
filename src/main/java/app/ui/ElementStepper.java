/*
 * Each step takes the next edge incident to owner.currentState and the vertex at its far end. The
 * first step for a new instruction index pushes that index and builds parallel lists of edges and
 * opposite vertices onto the owner's stacks. Later steps with the same index take the next pair
 * from the front of those lists. The edge goes into currentSegment and the vertex into
 * currentEdge.
 */
package app.ui;

import de.telnetec.api.visage.Graph;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;

import java.util.Iterator;
import java.util.Vector;

class ElementStepper extends AbstractCommand {


	public ElementStepper(InterpreterState jump, Graph graphVis) {
		super(jump, graphVis);
	}

	public static final ToolFactory factory = new SimpleComponentFactory();

	@Override
	void step() {
		if (owner.indexStack.isEmpty()
				|| owner.peekIndex() != owner.instructionIndex) {
			owner.indexStack.push(new Integer(owner.instructionIndex));
			Vector curEdges = visage.edgesOf(owner.currentState);
			Vector edges = new Vector();
			Vector vertices = new Vector();
			for (Iterator it = curEdges.iterator(); it.hasNext();) {
				UndirectedEdge curEdge = (UndirectedEdge) it.next();
				edges.add(curEdge);
				vertices.add(curEdge.opposite(owner.currentState));
			}
			owner.vectorStack.push(edges);
			owner.markerStack.push(vertices);
		}
		// When the lists are used up, remove(0) throws ArrayIndexOutOfBoundsException and
		// instructionIndex is not advanced.
		owner.currentSegment = (UndirectedEdge) ((Vector) owner.vectorStack.peek())
				.remove(0);
		owner.currentEdge = (Vertex) ((Vector) owner.markerStack.peek())
				.remove(0);

		owner.instructionIndex++;
	}
}
