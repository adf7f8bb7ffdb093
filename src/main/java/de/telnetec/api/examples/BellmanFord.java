/*
 * Animates a shortest-path search from a start vertex over weighted undirected edges, using a
 * queue of vertices whose distance improved. prepare builds the graph view, gives every vertex a
 * large initial distance and gives the start 0. runAlgorithm repeatedly dequeues a vertex, relaxes
 * each incident edge and re-enqueues any neighbour whose distance dropped. The predecessors map
 * keeps the one marked edge that currently gives each vertex its best distance.
 */
package de.telnetec.api.examples;

import app.ui.AnchorProvider;

import de.telnetec.api.visage.Graph;
import de.telnetec.api.visage.UndirectedEdge;
import de.telnetec.api.visage.Vertex;
import de.telnetec.api.visage.VertexQueue;
import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A BellmanFord shortest path algorithm implementation, that shows its
 * internal state using a queue.
 */
public class BellmanFord extends GraphAlgorithmExample {

    private VertexQueue queue;  

    /**
     * Set in prepare, so runAlgorithm must follow prepare.
     */
    private Graph graphView;

    /**
     * Maps each vertex to the edge on its current best path; the entry is replaced when a shorter
     * path is found.
     */
    private HashMap predecessors = new HashMap();

    private static final Color relaxedColor = Color.red;

    private static final Color defaultColor = Color.gray;

    private static final Color activeColor = Color.blue;    
    
    
    @Override
    public boolean supportsEdges() {
        return true;
    }

    @Override
    public boolean supportsDirectedEdges() {
        return false;
    }

    @Override
    public Color getVertexColor() {
        return defaultColor;
    }

    @Override
    public Color getEdgeColor() {
        return Color.gray;
    }

    @Override
    public void runAlgorithm() {
        // Each run starts with no recorded predecessors.
        predecessors.clear(); 

        if (graphView.vertexCount() == 0) {
            return;
        }

        // Without a marked start, a random vertex becomes the start.
        if (findStartNode(graphView) == null) {
            setStartNode(graphView.randomVertex());
        }

        Vertex start = findStartNode(graphView);

        setDistance(start, 0);
        start.setColor(relaxedColor);
        queue.enqueue(start);              
        waitStep();

        while (!queue.isEmpty()) {
            Vertex vertex = queue.dequeue();
            vertex.drawWith(activeColor, 500);
            vertex.setColor(activeColor);
            
            for (Iterator it_edge = graphView.edgesOf(vertex).iterator(); it_edge.hasNext();) {
                UndirectedEdge edge = (UndirectedEdge) it_edge.next();
                
                edge.drawWith(activeColor, 500);
                
                Vertex succ = edge.opposite(vertex);
                
                // For example, a vertex at distance 3 with an edge of weight 2 gives 5. A
                // neighbour at 6 is lowered to 5 and enqueued again, while one already at 5 stays
                // as it is.
                double pathCost = edge.getWeight() + getDistance(vertex);
                if (pathCost < getDistance(succ)) {
                    // if we have a predecessor for the current pivot vertex 
                    // remove it.
                    setDistance(succ, pathCost);
                    // Unmarks and recolours the old best edge, so only one edge per vertex stays
                    // marked.
                    UndirectedEdge oldEdge = (UndirectedEdge)predecessors.get(succ);
                    if (oldEdge != null) {
                        oldEdge.setMarked(false);
                        oldEdge.setColor(getEdgeColor());
                    }
                    predecessors.put(succ, edge);
                    edge.setMarked(true);
                    // The current best edge takes the start colour, white.
                    edge.setColor(getStartColor());
                    succ.setColor(relaxedColor);
                    queue.enqueue(succ);
                }
                waitStep();
            }
            
            // Once all its edges are relaxed, the vertex leaves the active colour.
            if (vertex.isStart()) {
                vertex.setColor(getStartColor());
            } else {
                vertex.setColor(defaultColor);
            }
        }
    }  

    @Override
    protected String getScript(PGElement vertex) {
        return "\"" + vertex.getName() + ": \" + " + buildAttributeExpression(vertex, "distance");
    }

    @Override
    protected AnchorProvider[] createViews() {
        if (queue == null)
          queue = new VertexQueue();

        AnchorProvider[] result = new AnchorProvider[] { queue };

        return result;
    }

    @Override
    public void prepare() {
        // clean up the queue
        queue.clear();

        // load the internal graph structure
        graphView = createGraphView();

        // For an empty graph, distances and colours are left untouched.
        if (graphView.isEmpty()) {
            return;
        }

        // reset the distance vector
        for (Iterator it = graphView.getVertices().iterator(); it.hasNext();) {
            setDistance((Vertex) it.next(), 9.99999999E08);
        }

        // set distance vector for the root
        if (findStartNode(graphView) != null) {
            setDistance(findStartNode(graphView), 0);
        }

        // reset colors
        refreshNodeColors(graphView);
    }

    @Override
    public Color getStartColor() {
        return Color.white;
    }

    @Override
    public boolean hasWeight() {
        return true;
    }

    @Override
    public String getAlgorithmName() {
        return "bellmanFord";
    }

}
