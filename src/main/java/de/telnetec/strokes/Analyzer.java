package de.telnetec.strokes;

import de.telnetec.math.Coordinate;

/**
 * The pen input as the recognizers see it: the strokes drawn so far and the position a
 * recognized gesture acts at.
 */
public interface Analyzer {

	/** The stroke being drawn. */
	public PenStroke getCurrentStroke();

	/** The last completed stroke. */
	public PenStroke getStroke();

	/** The analysed stroke of the gesture. */
	public PenStroke getAnalysis();

	/**
	 * The number of strokes drawn so far.
	 */
	public int getStrokeCount();

	public Coordinate getPosition();

	/**
	 * Moves the position at which a recognized gesture acts.
	 */
	public void setPosition(Coordinate c);
}
