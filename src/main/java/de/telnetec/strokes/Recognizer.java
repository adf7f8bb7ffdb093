package de.telnetec.strokes;

/**
 * Recognizes a gesture from the strokes that an analyzer provides.
 */
public interface Recognizer {

	/**
	 * The analyzer whose strokes and position this recognizer reads.
	 */
	public void setAnalyzer(Analyzer a);
}
