/*
 * Action task that draws an arrowed segment between two vertices. execute2 builds a segment
 * between the vertices' elements in the given color on the host's port and adds it to the host's
 * elements. It gives the segment the arrow settings GraphAlgorithm.applyEdgeStyle also uses, and
 * stores it, wrapped in a CindyObject, as payload.
 */
package de.telnetec.api.visage;

import de.telnetec.api.ActionTask;
import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.ArrowSettings;

import java.awt.Color;

class EdgeCreateCommand extends ActionTask {

	final AnimatedAlgorithm host;

	final Vertex from;
	
	final Vertex to;
	
	final Color color;
	
	EdgeCreateCommand(AnimatedAlgorithm root, Vertex left, Vertex right, Color col) {
		this.host = root;
		from = left;
		to = right;
		color=col;
	}

	@Override
	public void execute2() {


		PGElement line = de.telnetec.api.visage.AnimatedAlgorithm.createSegmentElement(from.getCindyObject().getElement(),
				to.getCindyObject().getElement(), color,
				host.port);
		host.elements.add(line);
		ArrowSettings as = line.getArrowSettings();
		as.setArrowMode(1);
		as.setArrowType(3);
		as.setArrowWidth(100);
		as.setArrowLength(5);
		line.algorithm.update();
		this.payload = new CindyObject(host.port, line);
	}
}
