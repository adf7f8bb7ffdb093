package de.telnetec.api.visage;

/**
 * What a Graph asks of the algorithm it was built for.
 */
public interface GraphSettings {

	/**
	 * @return true if vertices and edges are to be handed out in a new random order each time
	 */
	boolean isRandomOrder();
}
