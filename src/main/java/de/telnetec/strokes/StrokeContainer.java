package de.telnetec.strokes;

/**
 * Records strokes and passes them to its analyzers.
 */
public interface StrokeContainer {

	/**
	 * Added analyzers get every new stroke and each of its points.
	 */
	public void addAnalyzer(StrokeAnalyzer a);

	public void removeAnalyzer(StrokeAnalyzer a);
}
