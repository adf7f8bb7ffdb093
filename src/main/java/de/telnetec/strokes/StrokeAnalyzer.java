package de.telnetec.strokes;

/**
 * Follows a stroke point by point and stores what it finds on the stroke under its name.
 */
public interface StrokeAnalyzer {

	/**
	 * The key under which this analyzer's results are stored on the stroke.
	 */
	public String getName();

	/**
	 * Registers this analyzer with the container that hands it the strokes.
	 */
	public void setContainer(StrokeContainer c);

	/**
	 * Starts the analysis of a new stroke.
	 */
	public void attach(PenStroke s);

	/**
	 * Takes the next point; the stroke already holds it.
	 */
	public void addPoint(StrokePoint point);
}
