package de.telnetec.geometry.exercises;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph over steps; its iterator visits the steps in an order where every
 * step comes after the steps that have an edge to it.
 */
public class StepGraph {
    /** node -> set of successors; insertion order is kept for a stable order */
    private final Map edges = new LinkedHashMap();

    /**
     * Each step becomes a node without edges; a step listed twice is one node.
     */
    public StepGraph(Collection steps) {
        for (Iterator it = steps.iterator(); it.hasNext();) {
            addNode(it.next());
        }
    }

    private Set addNode(Object node) {
        Set succ = (Set) edges.get(node);
        if (succ == null) {
            succ = new HashSet();
            edges.put(node, succ);
        }
        return succ;
    }

    public void addEdge(Object from, Object to) {
        // The target is added first so it is a key even without successors, because order() looks
        // up the in-degree of every successor.
        addNode(to);
        addNode(from).add(to);
    }

    /**
     * Adds the edge unless it is already there; true when it was added.
     */
    public boolean addEdgeIfNew(Object from, Object to) {
        addNode(to);
        return addNode(from).add(to);
    }

    /**
     * The nodes in topological order (Kahn); nodes on a cycle come last, in insertion order.
     */
    private ArrayList order() {
        // One-element arrays act as counters that can be changed in place through the map.
        HashMap indegree = new HashMap();
        for (Iterator it = edges.keySet().iterator(); it.hasNext();) {
            indegree.put(it.next(), new int[1]);
        }
        for (Iterator it = edges.values().iterator(); it.hasNext();) {
            for (Iterator s = ((Set) it.next()).iterator(); s.hasNext();) {
                ((int[]) indegree.get(s.next()))[0]++;
            }
        }
        ArrayList result = new ArrayList(edges.size());
        boolean progress = true;
        // Passes repeat in insertion order until one takes no node; every node left then has a
        // positive in-degree.
        while (progress) {
            progress = false;
            for (Iterator it = edges.keySet().iterator(); it.hasNext();) {
                Object node = it.next();
                int[] in = (int[]) indegree.get(node);
                if (in[0] == 0) {
                    // -1 marks the node as taken, so later passes skip it.
                    in[0] = -1;
                    result.add(node);
                    for (Iterator s = ((Set) edges.get(node)).iterator(); s.hasNext();) {
                        ((int[]) indegree.get(s.next()))[0]--;
                    }
                    progress = true;
                }
            }
        }
        return result;
    }

    public boolean isAcyclic() {
        return order().size() == edges.size();
    }

    public ListIterator iterator() {
        ArrayList result = order();
        for (Iterator it = edges.keySet().iterator(); it.hasNext();) {
            Object node = it.next();
            // Appends the nodes order() left out, in insertion order.
            if (!result.contains(node)) {
                result.add(node);
            }
        }
        return result.listIterator();
    }
}
