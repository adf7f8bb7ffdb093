/*
 * Holds a graph as three lists: vertices, undirected edges and directed edges. Vertices are unique
 * by name, because vertexFor looks them up with Vertex.equals before adding; edges are appended
 * with no duplicate check. When the settings ask for random order, getVertices and edgesOf shuffle
 * using one shared Random. The removal methods drop the edges and vertices tied to a given
 * geometry element.
 */
package de.telnetec.api.visage;

import app.ui.Logger;

import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * 
 * Repraesentiert einen Graphen mit gerichteten und ungerichteten Kanten
 * 
 */
public class Graph {

	private static final Logger logger = Logger
			.getLogger("de.telnetec.api.visage.Graph");

	private Vector vertices, edges, directedEdges;
	GraphSettings settings;

	public Graph(GraphSettings settings) {
		this.settings = settings;
		vertices = new Vector();
		edges = new Vector();
		directedEdges = new Vector();
	}

	public Vector getVertices() {
		// Shuffles the stored list itself, so vertexAt and randomVertex also see the new order;
		// the caller receives a copy.
		if (settings.isRandomOrder()) {
			shuffle(vertices);
		}

		return new Vector(vertices);
	}

	public static void shuffle(Vector e) {
		int i, size;
		size = e.size();
		// Fisher–Yates: each position i swaps with a random j from i to size-1. With 3 items, i=0
		// picks j in 0..2, i=1 picks in 1..2, and i=2 picks only 2. An empty vector skips the
		// loop.
		for (i = 0; i < size; i++) {
			int j = i + random.nextInt(size - i);
			Object swap = e.get(j);
			e.set(j, e.get(i));
			e.set(i, swap);
		}
	}

	public Vertex vertexFor(CindyObject alvo) {
		// A throwaway Vertex serves as the search key. An existing vertex with the same name is
		// returned instead, so repeated calls give back the same object.
		Vertex q = new Vertex(alvo);
		int a = vertices.indexOf(q);
		if (a != -1) {
			q = (Vertex) vertices.get(a);
		} else {
			vertices.add(q);
		}
		return q;
	}

	/** vertexFor under the name CindyApi.createVertex calls */
	public Vertex addVertex(CindyObject alvo) {
		return vertexFor(alvo);
	}

	public UndirectedEdge addUndirectedEdge(Vertex vsource, Vertex vdst,
			CindyObject conn) {
		UndirectedEdge e = new UndirectedEdge(vsource, vdst, conn);
		edges.add(e);
		return e;
	}

	public DirectedEdge addDirectedEdge(Vertex vsrc, Vertex vdst,
			CindyObject conn) {
		DirectedEdge e = new DirectedEdge(vsrc, vdst, conn);
		directedEdges.add(e);
		return e;
	}

	public Vector getEdges() {
		Vector res = new Vector();
		// Directed edges come before undirected ones in the result.
		res.addAll(directedEdges);
		res.addAll(edges);
		return res;
	}

	/**
	 * create a new rng
	 */
	private static Random random = new Random();

	public Vertex randomVertex() {
		if (vertices.size() == 0)
			return null;
		int pos = random.nextInt(vertices.size());
		return (Vertex) vertices.get(pos);
	}

	public Vector edgesOf(Vertex node) {
		Vector res = new Vector();
		for (Iterator i = edges.iterator(); i.hasNext();) {
			UndirectedEdge ei = (UndirectedEdge) i.next();
			if (ei.getStart().equals(node) || ei.getEnd().equals(node)) {
				res.add(ei);
			}
		}
		// Directed edges count only when node is their start, so incoming directed edges are left
		// out.
		for (Iterator i = directedEdges.iterator(); i.hasNext();) {
			UndirectedEdge ei = (UndirectedEdge) i.next();
			if (ei.getStart().equals(node)) {
				res.add(ei);
			}
		}
		if (settings.isRandomOrder()) {
			shuffle(res);
		}
		return res;
	}

	public boolean isEmpty() {
		return vertices.isEmpty() && edges.isEmpty() && directedEdges.isEmpty();
	}

	public int vertexCount() {
		return vertices.size();
	}

	public Vertex vertexAt(int i) {
		return (Vertex) vertices.get(i);
	}

	public void removeEdgesOf(PGElement pg) {
		for (Iterator i = directedEdges.iterator(); i.hasNext();) {
			DirectedEdge de = (DirectedEdge) i.next();
			if (de.isElement(pg)) {
				logger.debug("removing dir edge " + de);
				// Iterator.remove deletes during the loop without a
				// ConcurrentModificationException.
				i.remove();
			}
		}
		for (Iterator i = edges.iterator(); i.hasNext();) {
			UndirectedEdge de = (UndirectedEdge) i.next();
			if (de.isElement(pg)) {
				logger.debug("removing undir edge " + de);
				i.remove();
			}
		}
	}

	public void removeElement(PGElement pg) {
		// Edges touching pg go first, then the vertex itself. Each endpoint is matched by identity
		// of its geometry element.
		for (Iterator i = directedEdges.iterator(); i.hasNext();) {
			DirectedEdge de = (DirectedEdge) i.next();
			if (de.getStart().isElement(pg) || de.getEnd().isElement(pg)) {
				logger.debug("remove v, removing dir edge " + de);
				i.remove();
			}
		}
		for (Iterator i = edges.iterator(); i.hasNext();) {
			UndirectedEdge de = (UndirectedEdge) i.next();
			if (de.getStart().isElement(pg) || de.getEnd().isElement(pg)) {
				logger.debug("remove v, removing undir edge  " + de);
				i.remove();
			}
		}
		for (Iterator i = vertices.iterator(); i.hasNext();) {
			Vertex v = (Vertex) i.next();
			if (v.isElement(pg)) {
				logger.debug("remove v, removing " + v);
				i.remove();
			}
		}

	}

	public Vertex findVertex(PGElement pg) {
		for (Iterator i = vertices.iterator(); i.hasNext();) {
			Vertex v = (Vertex) i.next();
			if (v.isElement(pg)) {
				return v;
			}
		}
		return null;
	}

	public boolean hasEdge(Vertex v1, Vertex v2) {
		for (Iterator i = directedEdges.iterator(); i.hasNext();) {
			DirectedEdge edge = (DirectedEdge) i.next();
			// Directed edges match only from v1 to v2; undirected ones below match either way
			// round.
			if (edge.from().equals(v1) && edge.to().equals(v2)) {
				logger.debug("found directedEdge = " + edge);
				return true;
			}
		}
		for (Iterator i = edges.iterator(); i.hasNext();) {
			UndirectedEdge edge = (UndirectedEdge) i.next();
			if ((edge.getStart().equals(v1) && edge.getEnd().equals(v2))
					|| (edge.getEnd().equals(v1) && edge.getStart().equals(v2))) {
				logger.debug("found edge = " + edge);
				return true;
			}
		}
		return false;
	}

	public UndirectedEdge findEdge(Vertex v1, Vertex v2) {
		// Builds on edgesOf, so a directed edge is found only from its start. With random order
		// on, that list is shuffled first, which can change which of several matching edges is
		// returned.
		for (Iterator it = edgesOf(v1).iterator(); it.hasNext();) {
			UndirectedEdge e = (UndirectedEdge) it.next();
			if (e.opposite(v1).equals(v2)) {
				return e;
			}
		}
		return null;
	}

	public Vertex findVertexByName(String name) {
		for (Iterator i = vertices.iterator(); i.hasNext();) {
			Vertex v = (Vertex) i.next();
			if (v.getName().equals(name)) {
				return v;
			}

		}

		return null;
	}
}
