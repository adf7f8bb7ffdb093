/*
 * Animates breadth-first search and shows its state in a vertex queue view and German pseudocode
 * whose lines are highlighted as it runs. createViews lazily builds both views, and prepare clears
 * the queue, resets the pseudocode selection and recolours the vertices. runAlgorithm then walks
 * the graph and pauses at each waitStep so the animation can be stepped. Vertices carry a "vis"
 * attribute, "nv" before discovery and "v" after, plus a distance, and tree edges are coloured by
 * their depth.
 */
package de.telnetec.api.examples;

import app.ui.AnchorProvider;
import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.Logger;
import app.ui.ScriptException;
import app.ui.Subsystem;

import de.telnetec.api.PseudoCode;
import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;
import de.telnetec.api.visage.VertexQueue;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

/**
 * A Breadth First Search bfs algorithm implementation, that shows its
 * internal state using a queue and a pseudo code.
 */
public class BFS extends GraphAlgorithmExample {
        
    private static final Logger logger = Logger.getLogger("de.telnetec.api.examples.BFS");  
    
	private VertexQueue queue;  
	
    /**
     * Each row is one displayed line, with an optional second entry naming it so that selectByName
     * can jump there. The selectNext calls in runAlgorithm move row by row, so inserting or
     * removing rows changes which line each unnamed step highlights.
     */
    private static final String[][] pseudoCodeLines = {
        {"Q \u2190 Leere Schlange", "Init"}, 
        {"F\u00fcr jeden Knoten v richte ein"}, 
        {"  Farbe(v) \u2190 grau"}, 
        {"  Distanz(v) \u2190 \u221e"},
        {"Farbe(s) \u2190 wei\u00df"}, 
        {"Distanz(s) \u2190 0"},
        {"H\u00e4nge s an Q hinten an","PushStart"}, 
        {"Solange wie Q nicht leer ist, wiederhole", "Loop"}, 
        {  "  Nimm den ersten Knoten u aus der Schlange"}, 
        {  "  Farbe(u) \u2190 blau"}, 
        {  "  F\u00fcr jedes v, das benachbart zu u ist, pr\u00fcfe", "Check" }, 
        {  "    Wenn Farbe(v) = grau, aktualisiere"},        
        {  "      Farbe(v) \u2190 rot"},
        {  "      Distanz(v) \u2190 Distanz(u) + 1"},  
        {  "      H\u00e4nge v an Q hinten an"},
        {  "  Farbe(u) \u2190 schwarz", "Schwarz"}
    };

    private PseudoCode pseudoCode;

    private static final Subsystem[] noDependencies = new Subsystem[0];    
    
    public static final CommandKey pseudoCodeAttribute = new BooleanType(7, 0, 11, 63);
    
    protected static Vector attributes;
    
    static {
        // A static list shared by every instance: the common tool attributes come first, then the
        // pseudocode visibility flag.
        attributes = new Vector();
        attributes.addAll(GraphAlgorithm.toolRegistry);
        attributes.add(pseudoCodeAttribute);
    }
    
    // START: ATTRIBUTE PART
    @Override
    public Vector getAttributes() {
        return attributes;
    }
    // END: ATTRIBUTE PART

    
    @Override
    public Object getAttribute(CommandKey key, ValueFormat frm)  
    throws CommandException {
        // Id 63 is routed to the pseudocode's visibility, and every other key goes to the
        // superclass. This needs createViews to have built the pseudocode.
        switch (key.getId()) {             
            case 63: {
                return pseudoCode.isVisible();
            } default: {
                return super.getAttribute(key, frm);
            }                    
        }
    }
    
    @Override
    public void setAttribute(CommandKey key, CommandArgument value) 
    throws CommandException, ScriptException {
        switch (key.getId()) {
            case 63: {
                pseudoCode.setVisible(value.asBoolean());
                break;        
            } default: {
                super.setAttribute(key, value);
                break;  
            }
        }
    }
    
    @Override
    public Subsystem[] getSubsystems() {
        return noDependencies;
    }

	@Override
	public boolean supportsEdges() {
		return true;
	}

	@Override
	public boolean supportsDirectedEdges() {
		return true;
	}

	@Override
	public Color getEdgeColor() {
    	return Color.gray;
    }

	@Override
	public Color getVertexColor() {
		return Color.gray;
	}

	@Override
	public Color getStartColor() {
		return Color.white;
	}

    @Override
    public String getAlgorithmName() {
        return "BFS";
    }

    @Override
    protected String getScript(PGElement vertex) {
        // For a vertex named A, this yields a script that concatenates "A: " with that vertex's
        // distance expression.
        return "\"" + vertex.getName() + ": \" + " + buildAttributeExpression(vertex, "distance");
    }

    @Override
    protected AnchorProvider[] createViews() {
        // Lazy creation lets repeated calls reuse the same views and their state.
        if (pseudoCode == null)
          pseudoCode = new PseudoCode(pseudoCodeLines, this);
        if (queue == null)
          queue = new VertexQueue();
          
        AnchorProvider[] result = new AnchorProvider[] {
          pseudoCode, queue
        };
        return result;
    }

    /**
     * The queue is used without a null check, so createViews must have run first.
     */
    @Override
    public void prepare() {
        // clear the queue
        queue.clear();

        // Counts as visible when no pseudocode exists yet; otherwise the current setting is kept
        // and the Init line is selected.
        boolean pseudocodeVisible = (pseudoCode == null) || pseudoCode.isVisible();

        if (pseudoCode != null) {
            pseudoCode.setVisible(pseudocodeVisible);
            pseudoCode.selectByName("Init");
        }

      refreshNodeColors(graph);

      refreshView();
    }

    @Override
    public void runAlgorithm() {
		// An empty graph leaves the animation with nothing to show.
		if (graph.vertexCount() == 0) {
            return;
        }

		for (Iterator it = graph.getVertices().iterator(); it.hasNext();) {
            Vertex vertex = (Vertex) it.next();
            vertex.setAttribute("vis", "nv");
        }

		// If no start vertex is marked, a random vertex becomes the start, and it is then looked
		// up again.
		if (findStartNode(graph) == null) {
			setStartNode(graph.randomVertex());
        }

		Vertex startVertex = findStartNode(graph);
		setDistance(startVertex, 0);
		startVertex.setAttribute("vis", "v");

		logger.debug("startvertex: " + startVertex);

		pseudoCode.selectByName("PushStart");

		queue.enqueue(startVertex);
        waitStep();
        
        // the algorithm
        while (!queue.isEmpty()) {
          pseudoCode.selectByName("Loop");
          Vertex vertex = queue.dequeue();
          pseudoCode.selectNext();

          vertex.drawWith(Color.blue, 500);
          vertex.setColor(Color.blue);
          
          pseudoCode.selectNext();
          waitStep();

          // Edges are undirected, so opposite gives the neighbour whichever end the vertex is on.
          for (Iterator it_edge = graph.edgesOf(vertex).iterator(); it_edge.hasNext();) {
            UndirectedEdge edge = (UndirectedEdge) it_edge.next();
            Vertex succ = edge.opposite(vertex);

            pseudoCode.selectByName("Check");

            if (highlightNeighbors)
              succ.drawWith(Color.blue, 500);

            pseudoCode.selectNext();
              
            String visitor = succ.getAttribute("vis");

            // Only neighbours not yet discovered are updated, which enqueues each vertex at most
            // once and fixes its distance at first discovery.
            if (visitor.equals("nv")) {
              succ.drawWith(Color.red, 500);
              succ.setColor(Color.red);
              
              // pre
              double a1 = getDistance(vertex) + 1;
              // The distance doubles as the tree depth. For example, a neighbour of the start gets
              // depth 1 and that depth's colour.
              edge.setColor(DFS.colorForDepth((int)a1));
              pseudoCode.selectNext();

              // in
              succ.setAttribute("vis", "v");
              setDistance(succ, a1);
              pseudoCode.selectNext();
              
              // post
              queue.enqueue(succ);
              
              pseudoCode.selectNext();
              waitStep();
            }
          }
          // A finished vertex turns black, except the start vertex, which returns to the start
          // colour.
          vertex.setColor(vertex.isStart() ? getStartColor() : Color.black);

          pseudoCode.selectByName("Schwarz");
        }
    }
}
