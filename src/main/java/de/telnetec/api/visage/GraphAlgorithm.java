/*
 * Base for graph algorithms animated on a geometric construction: points become vertices and
 * segments or arcs become edges, marked by user attributes ("vertex" = "v", "edge" = "u" or "d")
 * and mirrored in graph2. A new vertex on a point that lies on edges replaces the point by a free
 * one and splits those edges. A new edge first turns its endpoints into vertices and is rebuilt if
 * any changed. Edge attributes such as weight are shown by calculated text labels tagged "dep", so
 * they are removed with their edge.
 */
package de.telnetec.api.visage;

import app.ui.AnchorProvider;
import app.ui.AttributeNames;
import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ElementListeners;
import app.ui.IntRange;
import app.ui.KernelAttributes;
import app.ui.Logger;
import app.ui.ScriptException;
import app.ui.ScriptWriter;
import app.ui.Settings;
import app.ui.StringAttribute;
import app.ui.Subsystem;

import de.telnetec.algorithms.Calculation;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.Mid;
import de.telnetec.algorithms.Segment;
import de.telnetec.api.CindyObject;
import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.ElementHandler;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.TextElement;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.SelectTool;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

import org.python.util.PythonInterpreter;

/**
 * Subclasses supply the name, colors, marker mode and allowed edge kinds; the hooks
 * getAttributeNames, hasWeight, getScript, getFactories and getExtraActions default to adding
 * nothing.
 */
public abstract class GraphAlgorithm extends AnimatedAlgorithm implements
		Subsystem, ElementHandler, GraphSettings {

	private static final Logger log = Logger
			.getLogger( "de.telnetec.api.visage.GraphAlgorithm");

	/**
	 * Current start marker, compared by identity in applyVertexColor; null until setStartVertex
	 * runs.
	 */
	private PointPosition startVertex;

	private PointPosition finishVertex;

	/**
	 * Subclass attribute names followed by "weight" when hasWeight is true; fixed in the
	 * constructor and used for edge labels and for copying values when edges are merged.
	 */
	private String[] attributeNames;

	/**
	 * Parallel to weightNames: entry k is built from the index in attributeNames and the code of
	 * weightNames[k].
	 */
	private Vector weightEntries;

	private Vector weightNames;

	/**
	 * Label offsets indexed like attributeNames; with four offsets, attachAttributes labels at
	 * most the first four names, and vertex calculations use the first one, 5.
	 */
	private int[] attributeOffsets = { 5, -5, 10, -10 };

	/**
	 * Set through command id 61 and read by isWeighted; attributeNames depends on hasWeight, not
	 * on this flag.
	 */
	private boolean weighted = false;

	/**
	 * When true, waitStep skips its pause and only forceUpdate pauses; set through command id 62.
	 */
	protected boolean suspended = false;

	/**
	 * Calls the overridable getAttributeNames, hasWeight and getAttributeCode before subclass
	 * fields are initialized, so overrides must not rely on subclass instance state. Example: no
	 * subclass names and hasWeight true give attributeNames {"weight"} and one weight entry for
	 * index 0.
	 */
	protected GraphAlgorithm() {
		String[] allAttributes = getAttributeNames();
		Vector weightAttributes = new Vector();
		if (hasWeight())
			weightAttributes.add("weight");
		attributeNames = new String[allAttributes.length
				+ weightAttributes.size()];
		System.arraycopy(allAttributes, 0, attributeNames, 0,
				allAttributes.length);
		int j = allAttributes.length;
		for (int i = 0; i < weightAttributes.size(); i++) {
			attributeNames[j++] = (String) weightAttributes.elementAt(i);
		}
		weightEntries = new Vector();
		weightNames = new Vector();
		for (int i = 0; i < attributeNames.length; i++) {
			String name = attributeNames[i];
			// The base getAttributeCode throws for any name but "weight", so every extra name
			// needs an override; an override returning -1 leaves that name without an entry.
			int code = getAttributeCode(name);
			if (code != -1) {
				weightEntries.add(new StringAttribute(17, 0, i, code));
				weightNames.add(name);
			}
		}
	}

	/**
	 * Private listener list; in this class it is only added to and removed from.
	 */
	private ElementListeners listeners2 = new ElementListeners();

	public void addListener(ChangeListener2 l) {
		listeners2.add(l);
	}

	public void removeListener(ChangeListener2 l) {
		listeners2.remove(l);
	}

	/**
	 * Sets the port and registers each factory with the port manager; dispose removes the
	 * factories it gets from getFactories again, so both calls must see the same set.
	 */
	public void initialize(Dispatcher p) {

		log.debug( "initialize " + this
				+ " with " + p);
		super.setPort( p);
		AnchorProvider[] cf = getFactories();
		for (int i = 0; i < cf.length; i++)

			p.portManager.addListener(cf[i]);
	}

	public void dispose() {

		// Without a port, initialize never ran and nothing is registered.
		if ( port == null) {

			log.debug(
					"disp null, ret " + this);
			return;
		}
		AnchorProvider[] cf = getFactories();
		for (int i = 0; i < cf.length; i++) {

			log.debug(
					"cf = " + cf[i]);
			 port.portManager.removeListener(cf[i]);
		}
	}

	/**
	 * Called by both initialize and dispose, so overrides must return equal factories each time.
	 */
	protected AnchorProvider[] getFactories() {
		return new AnchorProvider[] {};
	}

	/**
	 * Formula text for a vertex's calculated label; null keeps the vertex's own label visible.
	 */
	protected String getScript(PGElement parent) {
		return null;
	}

	public abstract boolean supportsEdges();

	public abstract boolean supportsDirectedEdges();

	public abstract int getMarkerMode();

	public abstract Color getVertexColor();

	public abstract Color getEdgeColor();

	/**
	 * The default throws UnsupportedOperationException; setStartVertex, applyVertexColor and
	 * refreshNodeColors call it for start vertices, so marker-using subclasses must override it.
	 */
	public Color getStartColor() {

		throw new UnsupportedOperationException();
	}

	public Color getFinishColor() {

		throw new UnsupportedOperationException();
	}

	/**
	 * Keeps one start vertex: the old one loses its marker, gets its saved label back and is
	 * recolored, with startVertex cleared first so applyVertexColor picks the plain color. The new
	 * one saves its label under "oldlabel" before it becomes name plus " (Start)"; ppos must not
	 * be null.
	 */
	public void setStartVertex(PointPosition ppos) {
		if (startVertex != null) {

			startVertex.setUserAttribute("specialvertex", null);
			String old = startVertex.getUserAttribute("oldlabel");
			startVertex.setLabel(old);
			PGElement start = startVertex;
			startVertex = null;
			applyVertexColor(start);
			start.algorithm.update();
		}
		startVertex = ppos;

		startVertex.setUserAttribute("specialvertex", "start");
		startVertex.setUserAttribute("oldlabel", startVertex.getLabel());
		startVertex.appearance.setColor( getStartColor());
		startVertex.setLabel(startVertex.getName() + " (Start)");
		startVertex.algorithm.update();
	}

	/**
	 * Same pattern as setStartVertex; applyVertexColor never yields the finish color, so the old
	 * finish vertex gets the vertex color, or the start color if it is also the start vertex.
	 */
	public void setFinishVertex(PointPosition ppos) {
		if (finishVertex != null) {
			finishVertex.setUserAttribute("specialvertex", null);

			applyVertexColor(finishVertex);
			finishVertex.setLabel( finishVertex
					.getUserAttribute("oldlabel"));
			finishVertex.algorithm.update();
		}
		finishVertex = ppos;
		finishVertex.setUserAttribute("specialvertex", "finish");
		finishVertex.setUserAttribute("oldlabel", finishVertex.getLabel());
		finishVertex.appearance.setColor( getFinishColor());
		finishVertex.setLabel(finishVertex
				.getName()
				+ " (Finish)");
		finishVertex.algorithm.update();
	}

	/**
	 * The Vertex must wrap a PointPosition, or the cast throws.
	 */
	public void setStartNode(Vertex n) {
		setStartVertex((PointPosition) n.getCindyObject().getElement());
	}

	public void setFinishNode(Vertex n) {
		setFinishVertex((PointPosition) n.getCindyObject()
				.getElement());
	}

	/**
	 * First vertex in the graph's vertex order whose isStart is true, or null when none is marked.
	 */
	protected Vertex findStartNode(Graph graph) {
		for (Iterator i = graph.getVertices().iterator(); i.hasNext();) {
			Vertex n = (Vertex) i.next();
			if (n.isStart())
				return n;
		}
		return null;
	}

	protected Vertex findFinishNode(Graph graph) {
		for (Iterator i = graph.getVertices().iterator(); i.hasNext();) {
			Vertex n = (Vertex) i.next();
			if (n.isFinish())
				return n;
		}
		return null;
	}

	/**
	 * Start is tested before finish, so a vertex flagged as both gets the start color; every edge
	 * gets the edge color whatever its direction.
	 */
	protected void refreshNodeColors(Graph graph) {
		Vector edges = graph.getEdges();
		for (Iterator i = edges.iterator(); i.hasNext();) {
			UndirectedEdge next = (UndirectedEdge) i.next();
			next.setColor(getEdgeColor());
		}
		Vector nodes = graph.getVertices();
		for (Iterator i = nodes.iterator(); i.hasNext();) {
			Vertex n = (Vertex) i.next();
			if (n.isStart()) {
				n.setColor(getStartColor());
			} else if (n.isFinish()) {
				n.setColor(getFinishColor());
			} else {
				n.setColor(getVertexColor());
			}
		}
	}

	public boolean hasWeight() {
		return false;
	}

	/**
	 * makeVertex may return a new point instead of elem when elem lay on edges, so callers must
	 * use the returned element; only that element is colored, given its calculation and added to
	 * graph2.
	 */
	public PGElement createVertex(PGElement elem) {
		PointPosition ppos = GraphAlgorithm.makeVertex(elem,
				port, this);
		applyVertexColor(ppos);
		applyVertexCalculation(ppos);

		graph2.vertexFor(new CindyObject( port, ppos));
		return ppos;
	}

	/**
	 * Hidden incident elements are ignored, every qualifying line through the point is removed and
	 * replaced by two edges meeting at a new free point, and the result is marked "vertex" = "v".
	 * With a null algo the construction changes but no graph is updated.
	 */
	public static PointPosition makeVertex(PGElement elem,
			Dispatcher p, GraphAlgorithm algo) {

		log.debug( "makeVertex " + elem);
		// Works on a copy, so dropping hidden elements here leaves elem's own incidence list
		// intact.
		Vector pointInci = (Vector) elem.incidences
				.clone();

		log.debug( "pointInci = " + pointInci);
		for (Iterator i = pointInci.iterator(); i.hasNext();) {
			PGElement pel = (PGElement) i.next();
			if (pel.isHidden()) {

				log.debug( "removing " + pel);
				i.remove();
			}
		}

		// lines running through the point are split at the new vertex
		Vector lines = new Vector();
		for (int i = 0; i < pointInci.size(); i++) {
			// Drops by one for each defining input of the line that is not among its incidences;
			// e.g. a segment with both inputs incident keeps 3 and is split only if at least one
			// more element, such as this point, is incident too.
			int threshold = 3;
			PGElement line = (PGElement) pointInci.elementAt(i);
			PGElement[] lpoints = line.algorithm.getInputs();
			for (int j = 0; j < lpoints.length; j++) {
				PGElement lpoint = lpoints[j];
				if (!line.incidences.contains(lpoint)) {
					threshold--;
				}
			}

			log.debug( "line.incidences = " + line.incidences);
			if (line.incidences.size() >= threshold) {
				lines.add(line);
			}
		}
		PointPosition ppos = (PointPosition) elem;
		if (!lines.isEmpty()) {
			// A free point at elem's coordinates replaces elem, and both halves of each line end
			// there.
			ppos = GraphAlgorithm.createFreeVertex((PointPosition) elem, p,
					algo);
			for (int i = 0; i < lines.size(); i++) {
				PGElement line = (PGElement) lines.elementAt(i);
				// The label is hidden and dependents removed before the line itself; then graph2
				// forgets its edges, and only then are the two halves created.
				line.appearance.setLabelVisible(false);
				GraphAlgorithm.updateDependents(line.name, p, algo);
				p.removeElement(line);
				if (algo != null)
					algo.graph2.removeEdgesOf(line);
				GraphAlgorithm.splitEdge(line, ppos, p, algo);
			}
			// createFreeVertex already removed elem from the construction, so it leaves graph2 as
			// well.
			if (algo != null)
				algo.graph2.removeElement(elem);

		}
		ppos.setUserAttribute("vertex", "v");
		return ppos;
	}

	/**
	 * With a script, the label is replaced by a calculation text attached at the first attribute
	 * offset and tagged "dep" with the vertex name, so updateDependents removes it together with
	 * the vertex.
	 */
	public void applyVertexCalculation(PointPosition vertex) {
		String script = getScript(vertex);
		if (script != null) {
			vertex.appearance.setLabelVisible(false);
			Calculation calc = new Calculation();
			TextElement txt = (TextElement) port.runAlgorithm(
					calc, new PGElement[] { vertex }, true);
			txt.setUserAttribute("dep", vertex.name);
			calc.defineFormula(script);
			SelectTool.attach(txt, vertex, attributeOffsets[0]);
			// Recomputed only after the formula and anchor are set.
			calc.update();
			calc.recalc();
		} else
			vertex.appearance.setLabelVisible(true);
		vertex.algorithm.update();
		vertex.algorithm.recalc();

	}

	/**
	 * Removes every construction element whose "dep" attribute equals elemname and, when algo is
	 * given, drops it from graph2 as edge or vertex.
	 */
	public static void updateDependents(String elemname,
			Dispatcher p, GraphAlgorithm algo) {
		// Matches are collected first and removed afterwards, so removal does not shift indices
		// during the scan.
		Vector deps = new Vector();
		for (int j = 0; j < p.geometryManager.elements.size(); j++) {
			PGElement pel = (PGElement) p.geometryManager.elements
					.elementAt(j);
			 String userdep = pel.getUserAttribute("dep");
			if (userdep != null && userdep.equals(elemname)) {
				deps.add(pel);
			}
		}
		for (int j = 0; j < deps.size(); j++) {
			PGElement dep = (PGElement) deps.elementAt(j);
			 p.removeElement(dep);
			if (algo != null) {
				if (GraphAlgorithm.isEdge(dep)) {
					algo.graph2.removeEdgesOf(dep);
				} else if (algo.isVertex(dep)) {
					algo.graph2.removeElement(dep);
				}
			}
		}
	}

	/**
	 * Compares by identity with the current start vertex; every other vertex, the finish vertex
	 * included, gets the plain vertex color.
	 */
	public void applyVertexColor(PGElement vertex) {
		if (vertex == startVertex) {
			vertex.appearance.setColor( getStartColor());
		} else {
			vertex.appearance.setColor( getVertexColor());
		}
	}

	/**
	 * Endpoints become vertices first so graph2.findVertex finds both ends; the line used
	 * afterwards may be a new segment if an endpoint was replaced.
	 */
	public void createEdge(PGElement element) {
		PGElement line = GraphAlgorithm.ensureVertexEndpoints(element,
				 port, this);
		GraphAlgorithm.markAsUndirected(line);
		styleEdge(line);

		attachAttributes(line);
		PGElement endpoints[] = GraphAlgorithm.getEndpoints(line);
		graph2.addUndirectedEdge(
				graph2.findVertex(endpoints[0]),
				graph2.findVertex(endpoints[1]),
				new CindyObject( port, line));

	}

	public static void markAsUndirected(PGElement line) {
		line.setUserAttribute("edge", "u");
	}

	/**
	 * Same steps as createEdge, but the edge is marked "d" and added to graph2 as directed from
	 * the first endpoint to the second.
	 */
	public void createDirectedEdge(PGElement s1) {
		PGElement line = GraphAlgorithm.makeDirectedEdge(s1, port,
				this);
		styleDirectedEdge(line);
		attachAttributes(line);
		PGElement endpoints[] = GraphAlgorithm.getEndpoints(line);
		graph2.addDirectedEdge(graph2
				.findVertex(endpoints[0]), graph2.findVertex(endpoints[1]),
				new CindyObject( port, line));
	}

	public static PGElement makeDirectedEdge(PGElement line,
			Dispatcher p, GraphAlgorithm algo) {
		PGElement lx = GraphAlgorithm.ensureVertexEndpoints(line, p,
				algo);

		lx.setUserAttribute("edge", "d");
		return lx;
	}

	/**
	 * Pairs names with offsets by index and stops at the shorter array; e.g. names {"weight"} give
	 * one label at offset 5.
	 */
	public void attachAttributes(PGElement line) {
		for (int i = 0; i < attributeNames.length
				&& i < attributeOffsets.length; i++) {
			attachAttributeVertex(line, attributeOffsets[i], attributeNames[i]);
		}
	}

	/**
	 * Replaces each endpoint that is not yet a vertex; if any changed, the old line and its
	 * dependents are removed and a segment of the same direction is built, with unchanged slots of
	 * nps filled from the old endpoints. Returns that segment, or line itself when nothing
	 * changed.
	 */
	private static PGElement ensureVertexEndpoints(PGElement line,
			Dispatcher p, GraphAlgorithm algo) {
		boolean differed = false;
		PGElement[] endpoints = null;
		// Direction is read before the line is removed, since the replacement must keep it.
		boolean directed = GraphAlgorithm.isDirectedEdge(line);
		endpoints = GraphAlgorithm.getEndpoints(line);
		PGElement nps[] = new PGElement[endpoints.length];
		for (int i = 0; i < endpoints.length; i++) {
			PGElement vertex = endpoints[i];
			PGElement repl = GraphAlgorithm.ensureVertexOn(vertex, p, algo);
			if (repl != vertex) {
				differed = true;
				nps[i] = repl;
			}
		}

		log.debug( "differed = "
				+ differed);
		if (differed) {
			String elemname = line.name;
			line.appearance.setLabelVisible(false);
			p.removeElement(line);
			GraphAlgorithm.updateDependents(elemname, p, algo);
			for (int i = 0; i < nps.length; i++) {
				if (nps[i] == null) {
					nps[i] = endpoints[i];
				}
			}
			// Rebuilt as a straight segment between nps[0] and nps[1], even when the old edge was
			// an arc.
			line = (PGElement) GraphAlgorithm.createSegment(
					nps[0], nps[1], directed, p, algo);
		}
		return line;
	}

	/**
	 * Segments yield their inputs; arcs yield inputs 0 and 2, skipping the middle one; any other
	 * type throws IllegalArgumentException.
	 */
	public static PGElement[] getEndpoints(PGElement line) {
		PGElement endpoints[];

		if (line instanceof Segment2) {
			PGElement[] pointInci = line.algorithm.getInputs();
			endpoints = pointInci;
		} else if (line instanceof ArcPoints) {
			endpoints = new PGElement[2];
			endpoints[0] = line.algorithm.getInputs()[0];
			endpoints[1] = line.algorithm.getInputs()[2];
		} else
			throw new IllegalArgumentException("unknown elem type");
		return endpoints;
	}

	/**
	 * A point already marked "vertex" = "v" is returned unchanged; otherwise its "dep" is cleared,
	 * so removing another element no longer takes it along, and it is converted through
	 * createVertex or, without algo, makeVertex.
	 */
	private static PGElement ensureVertexOn(PGElement vertex,
			Dispatcher p, GraphAlgorithm algo) {

		log.debug(
				"Ensure Vertex on " + vertex.name);
		if (!"v".equals(vertex.getUserAttribute("vertex"))) {
			log.debug(
					"nonvertex: " + vertex);
			vertex.setUserAttribute("dep", null);

			if (algo != null) {
				algo.elements.remove(vertex);
				return algo.createVertex(vertex);
			} else
				return GraphAlgorithm.makeVertex(vertex, p, algo);
		} else
			return vertex;

	}

	/**
	 * Replaces line by endpoint0 to vertex and vertex to endpoint1, so a directed edge keeps its
	 * direction across the split.
	 */
	private static void splitEdge(PGElement line, PointPosition vertex,
			Dispatcher p, GraphAlgorithm algo) {

		log.debug( "I want to split line " + line + " at " + vertex);
		PGElement[] endpoints = GraphAlgorithm.getEndpoints(line);
		boolean directed = GraphAlgorithm.isDirectedEdge(line);
		GraphAlgorithm.createSegment(endpoints[0], vertex, directed, p, algo);
		GraphAlgorithm.createSegment(vertex, endpoints[1], directed, p, algo);
	}

	private static boolean isDirectedEdge(PGElement line) {
		return "d".equals(line.getUserAttribute("edge"));
	}

	private static boolean isUndirectedEdge(PGElement line) {
		return "u".equals(line.getUserAttribute("edge"));
	}

	private boolean isVertex(PGElement line) {
		return "v".equals(line.getUserAttribute("vertex"));
	}

	public static boolean isEdge(PGElement line) {
		return GraphAlgorithm.isDirectedEdge(line)
				|| GraphAlgorithm.isUndirectedEdge(line);
	}

	/**
	 * Removes the old point and builds a FreePoint at its coordinates; from then on the element
	 * returned by addElement is used, and it is made a vertex through algo or makeVertex.
	 */
	private static PointPosition createFreeVertex(
			PointPosition vertex, Dispatcher dispenser,
			GraphAlgorithm algo) {
		vertex.appearance.setLabelVisible(false);
		dispenser.removeElement(vertex);
		FreePoint fp = new FreePoint();
		fp.setDispatcher(dispenser);
		PointPosition newVertex = (PointPosition) fp.getOutputs()[0];
		fp.moveTo(newVertex, vertex.coordinates);
		fp.refresh();
		fp.resetOffset();
		fp.recalc();
		fp.register();
		fp.notifyChanged();
		newVertex = (PointPosition) dispenser.addElement(newVertex);
		if (algo != null) {
			algo.createVertex(newVertex);
		} else {
			GraphAlgorithm.makeVertex(newVertex, dispenser, algo);
		}
		return newVertex;
	}

	/**
	 * With an algorithm the new segment goes through createEdge or createDirectedEdge and so
	 * enters graph2; without one it only gets its "edge" marker.
	 */
	private static Segment2 createSegment(PGElement p1, PGElement p2,
			boolean directed, Dispatcher dispenser,
			GraphAlgorithm algo) {
		Segment2 s1 = (Segment2) dispenser.runAlgorithm(
				new Segment(), new PGElement[] { p1, p2 }, true);
		if (directed) {
			if (algo != null) {
				algo.createDirectedEdge(s1);
			} else {
				GraphAlgorithm.makeDirectedEdge(s1, dispenser, algo);
			}
		} else {
			if (algo != null) {
				algo.createEdge(s1);
			} else {
				GraphAlgorithm.markAsUndirected(s1);
			}
		}
		return s1;
	}

	/**
	 * Static, so hidden midpoint names stay distinct across all instances: hidden_weight0,
	 * hidden_weight1 and so on.
	 */
	private static int hiddenCounter = 0;

	/**
	 * Gives the edge its default value if missing, then shows the attribute as a calculated text
	 * anchored on the element named by "attach" or on a new invisible midpoint. Anchor and text
	 * both get "dep" = edge name, so removing the edge removes them.
	 */
	private void attachAttributeVertex(PGElement line, int offset, String name) {
		if (line.getUserAttribute(name) == null) {
			line.setUserAttribute(name, getAttributeDefault(name));
		}

		String attrText = buildAttributeExpression(line, name);
		// An override returning null keeps the value stored but shows no label.
		if (attrText == null)
			return;
		PointPosition tv;
		String attach = line.getUserAttribute("attach");
		if (attach != null) {
			tv = (PointPosition) port.geometryManager
					.getElement(attach);

		} else {
			PGElement[] pointInci = GraphAlgorithm
					.getEndpoints(line);
			Mid mid = new Mid();
			tv = (PointPosition) port.runAlgorithm(
					mid, pointInci, true);
			tv.appearance.setPointSize(0);
			tv.appearance.setBorderSize(0);
			tv.appearance.setLabelVisible(false);
			tv.setHidden(true);
			tv.setName("hidden_" + name + hiddenCounter++);
			mid.update();
			mid.recalc();
		}
		tv.setUserAttribute("dep", line.name);
		Calculation calc = new Calculation();
		TextElement txt = (TextElement) port.runAlgorithm(
				calc, new PGElement[] { tv }, true);
		calc.defineFormula(attrText);
		SelectTool.attach(txt, tv, offset);
		// Brought to the front so the text is not covered by the edge.
		port.geometryManager.moveToFront(txt);
		txt.setUserAttribute("dep", line.name);
		calc.update();
		calc.recalc();
	}

	/**
	 * E.g. edge "a" and name "weight" give attribute(a,"weight").
	 */
	protected String buildAttributeExpression(PGElement parent, String name) {
		return "attribute(" + parent.getName() + ",\""
				+ name + "\")";
	}

	/**
	 * Sets arrow mode 0; styleDirectedEdge then applies the arrow settings that EdgeCreateCommand
	 * also uses. Line size comes from pointSize.
	 */
	public void styleEdge(PGElement content) {
		content.appearance.setColor( getEdgeColor());
		content.appearance.setLineStyle(1);
		content.appearance.setLabelVisible(false);
		content.appearance.setLineSize( pointSize);
		content.getArrowSettings().setArrowMode(0);
	}

	public void styleDirectedEdge(PGElement el) {
		styleEdge(el);
		applyEdgeStyle(el);
	}

	public static void applyEdgeStyle(PGElement el) {
		el.getArrowSettings().setArrowMode(1);
		el.getArrowSettings().setArrowType(3);
		el.getArrowSettings().setArrowWidth(100);
		el.getArrowSettings().setArrowLength(5);
		el.algorithm.update();
	}

	/**
	 * The base knows only "weight"; other names throw IllegalArgumentException, and the
	 * constructor calls this for every attribute name.
	 */
	public int getAttributeCode(String name) {
		if (name.equals("weight")) {
			return 243;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Used by attachAttributeVertex when an edge has no value yet; the base gives weight "1".
	 */
	public String getAttributeDefault(String name) {
		if (name.equals("weight")) {
			return "1";
		}
		throw new IllegalArgumentException();
	}

	public abstract String getAlgorithmName();

	protected String[] getAttributeNames() {
		return new String[0];
	}

	/**
	 * Field initializers run before the constructor body, so this exists during construction;
	 * reinitGraph replaces it, and Vertex objects from an earlier graph no longer belong to the
	 * new one.
	 */
	protected Graph graph2 = new Graph(this);

	/**
	 * Returns the shared static list itself, so every instance reports the same parameters and a
	 * change to it affects all.
	 */
	public Vector getAttributes() {
		return GraphAlgorithm.toolRegistry;
	}

	/**
	 * The real part of which is cast to an int id and turned into an attribute name.
	 */
	public void setAttribute(Complex which, LabeledElement value) {
		KernelAttributes.loadAttribute( this,
				new LabeledElement(
						AttributeNames.nameOf((int) which.getReal())),
				value);
	}

	public void setAttribute(LabeledElement attributename, LabeledElement value) {
		KernelAttributes.loadAttribute( this,
				attributename, value);
	}

	public void setStringAttribute(String attributename, String value) {
		KernelAttributes.loadAttributeByName( this,
				attributename, value);
	}

	/**
	 * Each id handled here is also the last argument of one of the static parameter objects below;
	 * any other id throws CommandException.
	 */
	public void setAttribute(CommandKey key, CommandArgument arg)
			throws CommandException, ScriptException {
		int propertyID = key.getId();
		switch (propertyID) {
		case 59:
			waitForStep = arg.asBoolean();
			break;
		case 60:
			timeout = arg.asInt();
			break;
		case 61:
			weighted = arg.asBoolean();
			break;
		case 62:
			suspended = arg.asBoolean();
			break;
		case 161:
			pointSize = arg.asInt();
			break;
		default:
			throw new CommandException(this, key, arg);
		}
	}

	/**
	 * Mirror of setAttribute for reading: flags come back as Boolean, ints are boxed.
	 */
	public Object getAttribute(CommandKey key, ValueFormat ctx)
			throws CommandException {
		int propertyID = key.getId();
		switch (propertyID) {
		case 59:
			return waitForStep ? Boolean.TRUE : Boolean.FALSE;
		case 60:
			return timeout;
		case 61:
			return weighted ? Boolean.TRUE : Boolean.FALSE;
		case 62:
			return suspended ? Boolean.TRUE : Boolean.FALSE;
		case 161:
			return pointSize;
		default:
			throw new CommandException(this, key, null);
		}
	}

	private static final Subsystem[] NO_CHILDREN = new Subsystem[0];

	public Subsystem[] getSubsystems() {
		return NO_CHILDREN;
	}

	/**
	 * Declared before toolRegistry's static block, so static initialization has created each
	 * parameter before it is added.
	 */
	public static BooleanType modeFlagParam = new BooleanType(
			7,
			0,
			1, 59);

	public static BooleanType suspendFlagParam = new BooleanType(
			7,
			0,
			2,
			62);

	public static IntRange offsetParam = new IntRange(
			7,
			0,
			5, 60, 0,
			2000);

	public static BooleanType weightFlagParam = new BooleanType(
			7,
			0,
			10,
			61);

	public static IntRange pointSizeParam = new IntRange(
			7,
			0,
			20,
			161, 1, 15);

	protected static Vector toolRegistry = new Vector();
	static {
		toolRegistry.add(modeFlagParam);
		toolRegistry.add(offsetParam);
		toolRegistry.add(weightFlagParam);
		toolRegistry.add(suspendFlagParam);
		toolRegistry.add(pointSizeParam);
	}

	/**
	 * Sets the inherited graph field, not graph2, which reinitGraph builds from the geometry
	 * manager.
	 */
	public Graph createGraphView() {
		graph = construction.createGraph(
				 port, this);
		return graph;
	}

	public boolean isWeighted() {
		return weighted;
	}

	public void save(ScriptWriter sw) {
		sw.writeAttributes(null, this);

	}

	public String getActionString() {
		return pauseAndWait(true);
	}

	/**
	 * Builds a semicolon-separated action script. E.g. menuDevice true, unrestricted, undirected
	 * edges, marker mode 1, no weight, no extras:
	 * "actions.CreateGraphAlgorithm();null;modes.Move();api.actions.CreateVertices();api.actions.DeleteFromGraph();api.actions.CreateEdges(algorithms.Segment);api.actions.MarkStartVertex();api.actions.Step();api.actions.ResetGA();api.actions.InspectGA()".
	 */
	public String pauseAndWait(boolean menuDevice) {
		StringBuffer momoch = new StringBuffer();
		if (menuDevice && !Settings.isRestricted())
			momoch.append("actions.CreateGraphAlgorithm();null;");
		momoch.append("modes.Move();api.actions.CreateVertices();api.actions.DeleteFromGraph()");
		if (supportsEdges())
			momoch
					.append(";api.actions.CreateEdges(algorithms.Segment)");
		if (supportsDirectedEdges())
			momoch
					.append(";api.actions.CreateDirectedEdges(algorithms.Segment)");

		if (isStartMode()) {
			momoch.append(";api.actions.MarkStartVertex()");
		}
		if (isFinishMode()) {
			momoch.append(";api.actions.MarkFinishVertex()");
		}

		if (hasWeight()) {
			momoch.append(";api.actions.IncreaseWeight(1)");
			momoch.append(";api.actions.IncreaseWeight(-1)");
			momoch.append(";api.actions.SetWeightToEuclideanDistance()");
		}
		// Appended without a separator, so overrides must begin their text with ";".
		momoch.append(getExtraActions());
		if (hasStepAction()) {
			momoch.append(";api.actions.Step()");
			momoch.append(";api.actions.ResetGA()");
		}
		if (!Settings.isRestricted()) {
			// The base list holds five parameters, so unrestricted settings add InspectGA unless
			// getAttributes is overridden.
			if (!getAttributes().isEmpty())
				momoch.append(";api.actions.InspectGA()");
		}

		return momoch.toString();
	}

	protected String getExtraActions() {
		return "";
	}

	/**
	 * Marker mode 2 enables finish marking and, through isStartMode, start marking too; mode 1
	 * enables start marking only.
	 */
	private boolean isFinishMode() {
		return getMarkerMode() == 2;
	}

	private boolean isStartMode() {
		return getMarkerMode() == 1
				|| isFinishMode();
	}

	protected boolean hasStepAction() {
		return true;
	}

	public void refresh() {
		port.resetSelection();
	}

	/**
	 * Final so subclasses cannot bypass suspension; while suspended the step pause is skipped.
	 */
	@Override
	protected final void waitStep() {
		if (!suspended)
			super.waitStep();
	}

	/**
	 * Runs the base pause only while suspended, the case in which waitStep skips it.
	 */
	public void forceUpdate() {
		if (suspended)
			super.waitStep();
	}

	public boolean areConnected(PGElement p1, PGElement p2) {
		return graph2.hasEdge(
				graph2.findVertex(p1), graph2
						.findVertex(p2));
	}

	/**
	 * Without an algorithm, scans the construction for a directed edge from p1 to p2 in that
	 * order; undirected edges are not looked at on that path.
	 */
	public static boolean areConnectedInGraph(PGElement p1,
			PGElement p2, Dispatcher port, GraphAlgorithm algorithm) {
		boolean connected = false;
		if (algorithm != null) {
			connected = algorithm.areConnected(p1, p2);
		} else {
			Vector v = port.geometryManager.elements;
			for (int i = 0; i < v.size(); i++) {
				PGElement pg = (PGElement) v.elementAt(i);
				if ("d".equals(pg.getUserAttribute("edge"))) {
					PGElement[] endpoints = GraphAlgorithm
							.getEndpoints(pg);
					if (endpoints[0].equals(p1) && endpoints[1].equals(p2)) {
						return true;
					}
				}
			}
		}
		return connected;
	}

	public boolean areNodesConnected(Vertex n1, Vertex n2) {
		return graph2.hasEdge(n1, n2);
	}

	public void reinitGraph() {
		graph2 = port.geometryManager.createGraph(
				 port, this);
	}

	public void onChange(Object arg) {

	}

	/**
	 * Handles removal of source, with arg the name its dependents reference: dependents go first,
	 * then source leaves graph2. Deleting a directed segment A to B while B to A exists deletes B
	 * to A and rebuilds it as a new directed segment B to A with every attribute value of the old
	 * one.
	 */
	public void onEventWithMessage(Construction kernel, PGElement source,
			String arg) {

		if (log.isDebugEnabled()) {
			log.debug(
					"supposed to destroy " + source + ", oldlabel=" + arg);
			dumpGraph();
		}
		GraphAlgorithm.updateDependents(arg, port, this);
		if (isEdge(source)) {
			graph2.removeEdgesOf(source);

			if (isDirectedEdge(source)
					&& (!(source instanceof ArcPoints))) {
				PGElement[] endpoints = source.algorithm.getInputs();

				// Reversed on purpose: from is the deleted edge's end and to its start, so the
				// lookup finds the opposite edge.
				Vertex from = graph2.findVertex(endpoints[1]);

				Vertex to = graph2.findVertex(endpoints[0]);

				log.debug(
						"checking for backwards arc from " + from + " to " + to);
				if (graph2.hasEdge(from, to)) {
					UndirectedEdge oppositeEdge = graph2
							.findEdge(from, to);
					// opposite edge found
					log.debug(
							"found " + oppositeEdge + ", deleting");
					oppositeEdge.delete(port);
					// merge
					log
							.debug(
									"joining " + endpoints[1] + ", "
											+ endpoints[0]);
					Segment2 e = createSegment(endpoints[1],
							endpoints[0], true, port, this);
					for (int j = 0; j < attributeNames.length; j++) {
						String s = attributeNames[j];
						e
								.setUserAttribute(s, oppositeEdge
										.getAttribute(s));
					}

				}
			}
		} else {
			graph2.removeElement(source);
		}
		if (log.isDebugEnabled()) {
			dumpGraph();
		}
	}

	/**
	 * Called only when debug logging is enabled.
	 */
	private void dumpGraph() {
		StringBuffer buf = new StringBuffer();
		buf.append("Vertices: ");
		for (Iterator j = graph2.getVertices().iterator(); j
				.hasNext();) {
			Vertex nx = (Vertex) j.next();
			buf.append(nx.toString());
			buf.append(" ");
		}
		log.debug( buf.toString());
		buf = new StringBuffer();
		buf.append("Edges: ");
		for (Iterator j = graph2.getEdges().iterator(); j
				.hasNext();) {
			UndirectedEdge nx = (UndirectedEdge) j.next();
			buf.append(nx.toString());
			buf.append(" ");
		}
		log.debug( buf.toString());
	}

	public void onEventAll(Construction kernel) {
	}

	public void onEventElement(Construction kernel, PGElement source) {
	}

	public Graph getGraph() {
		return graph2;
	}

	public boolean supportsRecording() {
		return false;
	}

	/**
	 * Vertices and edges are handed out in the order of the construction.
	 */
	public boolean isRandomOrder() {
		return false;
	}

	/**
	 * The dispatcher's hooks when it installs this algorithm as its visage: setDispatcher, then
	 * initialize, which registers the views, reads the graph of the construction and prepares
	 * the animation, so the first Step runs the algorithm.
	 */
	public void setDispatcher(Dispatcher d) {
		setPort(d);
	}

	public void initialize() {
		initialize(port);
		reinitGraph();
		resetAnimation();
	}

	/**
	 * The graph is read again from the construction, e.g. after a view was opened on it.
	 */
	public void update() {
		reinitGraph();
	}

	public String getName() {
		return getAlgorithmName();
	}

	public boolean isDirected() {
		return supportsDirectedEdges();
	}

	public int getSliderMode() {
		return getMarkerMode();
	}

	/**
	 * Edges created for the algorithm (Vertex.createElementTo) get the edge color.
	 */
	public Color getDefaultColor() {
		return getEdgeColor();
	}

	/**
	 * The Python scripts of the dispatcher see this algorithm as "visage", beside cindylink
	 * (JythonCompiler calls this when it sets up their interpreter).
	 */
	public void installBindings(PythonInterpreter interpreter) {
		interpreter.set("visage", this);
	}

	/**
	 * Line width for edges in styleEdge; set through command id 161, default 2.
	 */
	private int pointSize = 2;

}
