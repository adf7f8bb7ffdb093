/*
 * Single-method callback receiving a GraphAlgorithm through onVisage.
 */
package de.telnetec.ports;

import de.telnetec.api.visage.GraphAlgorithm;

public interface VisageListener {
	public void onVisage(GraphAlgorithm algo); 
}
