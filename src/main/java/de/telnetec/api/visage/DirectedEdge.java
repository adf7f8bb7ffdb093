/*
 * Directed graph edge that reuses UndirectedEdge's start and end as source and target; equality
 * and text both follow that order.
 */
package de.telnetec.api.visage;

import de.telnetec.api.CindyObject;

/**
 * 
 * eine gerichtete Kante eines graphen
 * 
 */
public class DirectedEdge extends UndirectedEdge {

	public DirectedEdge(Vertex vsrc, Vertex vdst, CindyObject conn) {
		super(vsrc, vdst, conn);
	}

	public Vertex from() {
		return getStart();
	}

	public Vertex to() {
		return getEnd();
	}

	/**
	 * Matches only a DirectedEdge with the same ordered endpoints, compared by Vertex name, so A
	 * -> B does not equal B -> A.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof DirectedEdge) {
			DirectedEdge n = (DirectedEdge) obj;
			return from().equals(n.from()) && to().equals(n.to());
		}
		return false;
	}

	public String toString() {
		return from().getName() + " -> " + to().getName();
	}
}
